package chartdata;
public final class ObjValueList { }
