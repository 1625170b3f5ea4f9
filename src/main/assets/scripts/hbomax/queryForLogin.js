(function () {
    var token = localStorage.getItem('token');
    var profileId = localStorage.getItem('profileId');
    if (token) {
        aldevelAppInterface.setTokens(token, profileId);
    } else if (window.location.href.indexOf('play.') !== -1) {
        aldevelAppInterface.handleNoAuth();
    }
})();
