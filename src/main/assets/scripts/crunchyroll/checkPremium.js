(function () {
    var premium = document.querySelector('[class*="premium"], [data-t*="premium"]');
    var freeBanner = document.querySelector('a[href*="/premium"], [data-t="try-free-btn"]');
    if (!premium && freeBanner) {
        providerClientInterface.logout();
    }
    if (!window.aldevelToken) {
        window.aldevelToken = true;
        var setHeader = XMLHttpRequest.prototype.setRequestHeader;
        XMLHttpRequest.prototype.setRequestHeader = function (name, value) {
            if (name.toLowerCase() === 'authorization' && value.indexOf('Bearer ') === 0) {
                aldevelAppInterface.setAuthToken(value.substring(7));
            }
            return setHeader.apply(this, arguments);
        };
    }
})();
