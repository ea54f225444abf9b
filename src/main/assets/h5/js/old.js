// removed in 31443
var OLD = true;
