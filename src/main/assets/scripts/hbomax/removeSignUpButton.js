(function () {
    var links = document.querySelectorAll('a[href*="signup"], a[href*="sign-up"], button[data-testid*="signup"]');
    for (var i = 0; i < links.length; i++) {
        links[i].remove();
    }
})();
