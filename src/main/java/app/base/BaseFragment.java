package app.base;

public class BaseFragment  extends androidx.fragment.app.Fragment
{
    /**
     * Runs only the base onDetach, which just marks the lifecycle call as made.
     */
    @Override
    public void onDetach(){
        super.onDetach();
    }
}
