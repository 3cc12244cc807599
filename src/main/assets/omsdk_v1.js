// Open Measurement service script loaded into ad web views; this build measures nothing.
(function (global) {
  global.omidSessionInterface = global.omidSessionInterface || {};
})(this);
