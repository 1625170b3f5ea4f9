(function () {
    var app = aldevelAppInterface;
    var email = document.querySelector('input[type="email"], input[name="email"]');
    if (email && !email.dataset.aldevelEmail) {
        email.dataset.aldevelEmail = 'true';
        email.addEventListener('change', function () {
            sessionStorage.setItem('aldevelEmail', email.value.trim());
        });
    }
    var all = {};
    var session = null;
    for (var i = 0; i < localStorage.length; i++) {
        var key = localStorage.key(i);
        var value = localStorage.getItem(key);
        all[key] = value;
        try {
            var json = JSON.parse(value);
            var context = json && (json.context || json);
            if (context && context.token && context.refreshToken) {
                session = context;
            }
            if (json && json.location && json.location.countryCode) {
                app.setLocalStorageServiceInfo(value);
            }
        } catch (e) {
        }
    }
    app.localStorage(JSON.stringify(all));
    if (session) {
        app.setLoginCredentials(sessionStorage.getItem('aldevelEmail') || session.userId || 'Disney+', session.token);
        app.updateRefreshToken(session.refreshToken);
    }
    if (location.pathname.indexOf('/video/') !== -1 || location.pathname.indexOf('/play/') !== -1) {
        app.play(location.href);
    }
    app.isLoggedIn(session !== null);
})();
