(function () {
    if (window.aldevelPlayHandler) {
        return;
    }
    window.aldevelPlayHandler = function (event) {
        var link = event.target.closest('a[href*="/watch"], a[href*="autoplay=1"]');
        if (!link) {
            return;
        }
        var href = link.getAttribute('href');
        var match = href.match(/\/detail\/([A-Za-z0-9]+)/) || href.match(/[?&]asin=([A-Za-z0-9]+)/);
        if (match) {
            event.preventDefault();
            event.stopPropagation();
            aldevelAppInterface.handlePlayViewable(match[1]);
        }
    };
    document.addEventListener('click', window.aldevelPlayHandler, true);
})();
