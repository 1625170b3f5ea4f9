(function () {
    var text = document.body ? document.body.innerText : '';
    if (text.indexOf('Ad-Free') !== -1) {
        aldevelAppInterface.setAdPlan(true);
    } else if (text.indexOf('With Ads') !== -1) {
        aldevelAppInterface.setAdPlan(false);
    }
})();
