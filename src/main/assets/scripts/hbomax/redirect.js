window.location.href = 'https://play.max.com';
