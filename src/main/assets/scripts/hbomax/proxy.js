(function () {
    if (window.aldevelProxy) {
        return;
    }
    window.aldevelProxy = true;
    var open = XMLHttpRequest.prototype.open;
    XMLHttpRequest.prototype.open = function (method, url) {
        aldevelAppInterface.logHtml(method + ' ' + url);
        return open.apply(this, arguments);
    };
})();
