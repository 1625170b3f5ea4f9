(function () {
    var links = document.querySelectorAll('a[href*="signup"], a[href*="sign-up"], button[data-testid*="signup"]');
    for (var i = 0; i < links.length; i++) {
        links[i].remove();
    }
})();
// The Max client injects only this script on every page: it also reports the plan (setAdPlan).
(function () {
    var text = document.body ? document.body.innerText : '';
    if (text.indexOf('Ad-Free') !== -1) {
        aldevelAppInterface.setAdPlan(true);
    } else if (text.indexOf('With Ads') !== -1) {
        aldevelAppInterface.setAdPlan(false);
    }
})();
