package app.pos;

// 没有具体的方法，可用来作 instanceOF 判断
public interface Marker {}
