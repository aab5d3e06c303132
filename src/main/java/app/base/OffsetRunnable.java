package app.base;

public class OffsetRunnable
    implements
        Runnable
    {

    public final int height;
    public final float offset;
    public final TableScrollHandler owner;

    public OffsetRunnable(
        TableScrollHandler owner, float offset, int height)
        {
        this.owner = owner;
        this.offset = offset;
        this.height = height;
        }//end constructor

    @Override
    public void run()
        {
        // Pushes the layout up by how far the next row sits inside it: offset 30 with height 50
        // gives y -20, while offset 60 gives 10, clamped to 0.
        float offset = this.offset - height;

        //never move the layout below its origin
        if (offset > 0)
            offset = 0;

        owner.tableView.views.layout.setY(offset);
        }//end run method



    }//end OffsetRunnable
