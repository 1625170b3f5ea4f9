(function () {
    var user = document.querySelector('input[name="username"], input[type="email"]');
    var pass = document.querySelector('input[name="password"], input[type="password"]');
    if (user && !user.dataset.aldevelCredentials) {
        user.dataset.aldevelCredentials = 'true';
        user.addEventListener('change', function () {
            aldevelAppInterface.setUsername(user.value);
        });
    }
    if (pass && !pass.dataset.aldevelCredentials) {
        pass.dataset.aldevelCredentials = 'true';
        pass.addEventListener('change', function () {
            aldevelAppInterface.setPassword(pass.value);
        });
    }
})();
