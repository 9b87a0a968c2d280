package minichart;
public final class MiniViewTask { }
