/*
 * Binds two views, a parent View and a description TextView, through delegates from view(int).
 * Each getter hands its delegate this and the KProperty at the matching viewProperties index, then
 * casts what comes back.
 */
package app.carousel2;

import android.widget.TextView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class DescriptionItem extends ModelHolder {
  public final LazyViewProperty parent$delegate;

  public final LazyViewProperty description$delegate;

  public DescriptionItem() {
    parent$delegate = view(2131362121);
    description$delegate = view(2131361983);
  }

  public final TextView getDescription() {
    return (TextView)description$delegate.getValue(this, viewProperties[1]);
  }

  public static final KProperty[] viewProperties;
  static {

  // Index 0 is parent and index 1 is description, matching getParent and getDescription; the
  // description integer is also used by ImageCaptionItem.
  viewProperties = new KProperty[] {Reflection.property1(new PropertyReference1Impl(DescriptionItem.class, "parent", "getParent()Landroid/view/View;", 0)), Reflection.property1(new PropertyReference1Impl(DescriptionItem.class, "description", "getDescription()Landroid/widget/TextView;", 0))};}

    public final android.view.View getParent() {
        return (android.view.View) parent$delegate.getValue(this, viewProperties[0]);
    }
}
