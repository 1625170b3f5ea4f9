(function () {
    var premium = document.querySelector('[class*="premium"], [data-t*="premium"]');
    var freeBanner = document.querySelector('a[href*="/premium"], [data-t="try-free-btn"]');
    if (!premium && freeBanner) {
        providerClientInterface.logout();
    }
})();
