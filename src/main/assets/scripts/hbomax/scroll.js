document.body.style.overflow = 'auto';
document.documentElement.style.overflow = 'auto';
