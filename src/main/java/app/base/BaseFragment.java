package app.base;

public class BaseFragment  extends b.k.a.k
{
    /**
     * Replaces the inherited r1 entirely: only E is set and super is not called.
     */
    @Override
    public void r1(){
        E = true;
    }
}
