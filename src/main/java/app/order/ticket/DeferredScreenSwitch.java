/*
 * A deferred task that swaps the owner's child fragment inside frame_container and then adjusts
 * the owner's view slots to match. Kind 0 slides subTicketFragment in and detaches the owner's
 * pendingSettings layout listener from rightSubFragment3's view. Any other kind shows
 * rightSubFragment3, schedules a ViewUpdater half a second later and attaches that listener,
 * creating it on first use. Both branches push onto the back stack. pendingSettings is the one
 * piece of state the two branches share: the instance the default branch adds is the same instance
 * kind 0 later removes.
 */
package app.order.ticket;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.EightViewSlots;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.calendar.ViewUpdater;
import app.popover.PopoverLayoutListener;
import app.res.AnimRes;
import app.res.ViewIds;

public final class DeferredScreenSwitch implements Runnable
{
	public final int kind;
	public final RightSubTicketFragment2 owner;
	
	public DeferredScreenSwitch( final RightSubTicketFragment2 paramOwner, final int paramValue )
	{
		kind = paramValue;
		owner = paramOwner;
	}
	
	@Override
	public final void run()
	{
		switch ( kind )
		{
			case 0:
				// Nothing happens, including the visibility changes, when the owner has no
				// sub-ticket fragment yet.
				if ( owner.subTicketFragment != null )
				{
					FragmentManager ft = owner.getChildFragmentManager();
					FragmentTransaction transaction = ft.beginTransaction();
					transaction.setCustomAnimations( AnimRes.slide_in_right, AnimRes.slide_out_left );
					transaction.addToBackStack(null);
					transaction.replace( ViewIds.frame_container, owner.subTicketFragment);
					// commit() only schedules the transaction on the main thread, so the
					// visibility changes below take effect before the fragment swap actually runs.
					transaction.commit();

					EightViewSlots sv = owner.views;
					Button btn = null;
					TextView tv = null;
					ImageView iv = null;
					
					// Each slot is set the opposite way to the default branch, and every slot is
					// null-checked because any of them may be unset.
					if ( ( btn = (Button)sv.g ) != null )
						btn.setVisibility( View.VISIBLE );
					if ( ( tv = (TextView)sv.d ) != null )
						tv.setVisibility( View.GONE );
					if ( ( tv = (TextView)sv.e ) != null )
						tv.setVisibility( View.GONE );
					if ( ( iv = (ImageView)sv.c ) != null )
						iv.setVisibility( View.GONE );
					if ( ( iv = (ImageView)sv.h ) != null )
						iv.setVisibility( View.INVISIBLE );
					if ( ( iv = (ImageButton)sv.f ) != null )
						iv.setVisibility( View.INVISIBLE );
					
					Fragment pp;
					// There is nothing to remove unless the default branch has run at least once
					// and created pendingSettings.
					if ( ( pp = owner.rightSubFragment3) != null && owner.pendingSettings != null )
					{
						View view = pp.getView();
						if ( view != null )
						{
							ViewTreeObserver vto = view.getViewTreeObserver();
							// Adding or removing a listener on an observer that is no longer alive
							// throws IllegalStateException, hence the isAlive check.
							if ( vto != null && vto.isAlive() )
								vto.removeOnGlobalLayoutListener( owner.pendingSettings );
						}
					}
				}
				break;
			default:
				if ( owner.rightSubFragment3 != null )
				{
					FragmentManager ft = owner.getChildFragmentManager();
					FragmentTransaction transaction = ft.beginTransaction();
					transaction.replace( ViewIds.frame_container, owner.rightSubFragment3);
					transaction.addToBackStack(null);
					transaction.commit();
										
					// The Handler is bound to the main looper, so the delayed ViewUpdater runs on
					// the UI thread whichever thread runs this task.
					Handler mh = new Handler( Looper.getMainLooper() );
					mh.postDelayed( new ViewUpdater( 21, owner ), 500L );
					
					EightViewSlots sv = owner.views;
					Button btn = null;
					TextView tv = null;
					ImageView iv = null;

					if ( ( btn = (Button)sv.g ) != null )
						btn.setVisibility( View.GONE );
					if ( ( tv = (TextView)sv.d ) != null )
						tv.setVisibility( View.VISIBLE );
					if ( ( tv = (TextView)sv.e ) != null )
						tv.setVisibility( View.VISIBLE );
					if ( ( iv = (ImageView)sv.c ) != null )
						iv.setVisibility( View.VISIBLE );
					
					Fragment pp;
					if ( ( pp = owner.rightSubFragment3) != null )
					{
						View view = pp.getView();
						if ( view != null )
						{
							ViewTreeObserver vto = view.getViewTreeObserver();
							if ( vto != null && vto.isAlive() )
							{
								// A single listener instance is reused so that kind 0 can remove
								// exactly the object that was registered here, since removal
								// matches by identity.
								if ( owner.pendingSettings == null )
									owner.pendingSettings =
										new PopoverLayoutListener( owner, view, 2 );
								vto.addOnGlobalLayoutListener( owner.pendingSettings );
							}
						}
					}
				}
		}
	}
}
