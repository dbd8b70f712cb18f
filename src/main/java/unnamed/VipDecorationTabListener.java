/*
 * Click listener for one of two tabs on a VIP decoration fragment, applying tab style 0 or 1.
 */
package unnamed;

public final class VipDecorationTabListener implements android.view.View.OnClickListener
{

    public final cybemex.project.fmroom.VipDecorationFragment fragment;

    public final int type;


    public VipDecorationTabListener(cybemex.project.fmroom.VipDecorationFragment vipDecorationFragment, int i)
    {
        this.type = i;
        this.fragment = vipDecorationFragment;
    }

    public final void onClick(android.view.View view)
    {
        // Type 0 selects style 0; any other value, such as 2 or -1, selects style 1.
        switch (this.type)
        {
            case 0:
                this.fragment.updateTabStyle(0);
                return;

            default:
                this.fragment.updateTabStyle(1);
        }
    }
}
