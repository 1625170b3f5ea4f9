(function () {
    var modals = document.querySelectorAll('[role="dialog"], .a-modal-scroller, .a-popover');
    for (var i = 0; i < modals.length; i++) {
        modals[i].style.display = 'none';
    }
})();
