(function () {
    var account = document.querySelector('#nav-link-accountList, [data-testid="profile-avatar"], .pv-profile-name');
    var signIn = document.querySelector('a[href*="signin"], #nav-signin-tooltip');
    if (account && !signIn) {
        aldevelAppInterface.login();
    }
})();
