(function () {
    var input = document.querySelector('input[type="email"], input[name="email"], input[name="username"]');
    if (input && !input.dataset.aldevelEmail) {
        input.dataset.aldevelEmail = 'true';
        input.addEventListener('change', function () {
            aldevelAppInterface.setEmail(input.value);
        });
    }
    if (input && input.value) {
        aldevelAppInterface.setEmail(input.value);
    }
})();
