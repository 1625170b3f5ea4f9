(function () {
    var input = document.querySelector('input[type="email"], input[name="email"]');
    if (input && !input.dataset.aldevelEmail) {
        input.dataset.aldevelEmail = 'true';
        input.addEventListener('change', function () {
            aldevelAppInterface.setEmail(input.value);
        });
        if (input.value) {
            aldevelAppInterface.setEmail(input.value);
        }
    }
})();
