/*
 * Looks up the fragment's RecyclerView and root ViewGroup by id in the inflated view, assigns them
 * to its fields, and nulls them again on unbind. Construction fails in findRequiredViewAsType if
 * either view is missing or has the wrong type. unbind works only once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class MainNodesFragment_ViewBinding implements Unbinder {
  private MainNodesFragment target;

  @UiThread
  public MainNodesFragment_ViewBinding(MainNodesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNodesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRoot = null;
  }
}
