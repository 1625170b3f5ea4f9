(function () {
    var user = document.querySelector('input[name="email"], input[type="email"]');
    if (user && !user.dataset.aldevelCredentials) {
        user.dataset.aldevelCredentials = 'true';
        user.addEventListener('change', function () {
            aldevelAppInterface.setEmail(user.value);
        });
    }
    if (user && user.value) {
        aldevelAppInterface.setEmail(user.value);
    }
})();
