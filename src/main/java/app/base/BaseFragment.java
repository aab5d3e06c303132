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

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterListeners();
    }

    /**
     * Subscribes to the settings this fragment follows; called on each resume. The base follows none.
     */
    public void registerListeners() {
    }

    /**
     * Undoes registerListeners; called on each pause.
     */
    public void unregisterListeners() {
    }
}
