/*
 * Keeps one TextView delegate and reads it through getText, which passes this and
 * viewProperties[1] to the delegate and casts the result.
 */
package app.carousel2;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class TextItem extends ModelHolder {
  public final LazyViewProperty text$delegate;

  public TextItem() {
    // The parent view binding is created but not kept.
    view(2131362121);
    text$delegate = view(2131362414);
  }

  public static final KProperty[] viewProperties;
  static {

  // Entry 0 names a parent property with no field or getter here, but it holds index 1 free for
  // text, which getText depends on.
  viewProperties = new KProperty[] {Reflection.property1(new PropertyReference1Impl(TextItem.class, "parent", "getParent()Landroid/view/View;", 0)), Reflection.property1(new PropertyReference1Impl(TextItem.class, "text", "getText()Landroid/widget/TextView;", 0))};}

    public final android.widget.TextView getText() {
        return (android.widget.TextView) text$delegate.getValue(this, viewProperties[1]);
    }
}
