/*
 * Page fragment that shows the layout presetorder_view_ctrl; each lifecycle override only calls
 * the superclass method, so behaviour is that of BasePageFragment, and final stops subclasses from
 * overriding these callbacks.
 */
package preset;

import app.base.BasePageFragment;

import app.res.LayoutIds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PresetOrderFragment extends BasePageFragment{

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container is still passed so the layout's root gets layout params from it.
        return inflater.inflate(LayoutIds.presetorder_view_ctrl, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStart(){
        super.onStart();
    }

    @Override
    public final void onResume(){
        super.onResume();
    }

    @Override
    public final void onPause(){
        super.onPause();
    }

    @Override
    public final void onStop(){
        super.onStop();
    }



}
