/*
 * Gives typed access to a ViewGroup row, ten TextViews named code1 through code10, and a Button.
 * The constructor creates a LazyViewProperty for each of the twelve ids through the inherited
 * viewById. Each getter passes its delegate and the KProperty at a fixed index of viewProperties
 * to getValue, then casts the result. codeN reads index N, the row reads 0 and the button reads
 * 11. SubmitOnEnterListener reads getButton from this holder to click the button on an editor
 * action.
 */
package app.screen.rows;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class VerificationCodeHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    /**
     * code1 to code10 each pair with getter codeN and array index N. The offset of one comes from
     * row taking index 0.
     */
    public final LazyViewProperty code1$delegate;
    public final LazyViewProperty code2$delegate;
    public final LazyViewProperty code3$delegate;
    public final LazyViewProperty code4$delegate;
    public final LazyViewProperty code5$delegate;
    public final LazyViewProperty code6$delegate;
    public final LazyViewProperty code7$delegate;
    public final LazyViewProperty code8$delegate;
    public final LazyViewProperty code9$delegate;
    public final LazyViewProperty code10$delegate;
    /**
     * button is declared after all ten code fields, and its KProperty is likewise last, at index
     * 11.
     */
    public final LazyViewProperty button$delegate;

    /**
     * Lookup order here does not set the indices; only the static array and the getters do. A new
     * view needs a delegate here, an entry in the array and a getter that reads that entry.
     */
    public VerificationCodeHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.code1$delegate = this.viewById(R.id.code1);
        this.code2$delegate = this.viewById(R.id.code2);
        this.code3$delegate = this.viewById(R.id.code3);
        this.code4$delegate = this.viewById(R.id.code4);
        this.code5$delegate = this.viewById(R.id.code5);
        this.code6$delegate = this.viewById(R.id.code6);
        this.code7$delegate = this.viewById(R.id.code7);
        this.code8$delegate = this.viewById(R.id.code8);
        this.code9$delegate = this.viewById(R.id.code9);
        this.code10$delegate = this.viewById(R.id.code10);
        this.button$delegate = this.viewById(R.id.button);
    }

    public final ViewGroup getRow() {
        // Index 0; the code entries start at 1.
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    public final TextView getCode1() {
        // Example: code1 is the second array entry, index 1. code7 likewise reads index 7.
        return (TextView) this.code1$delegate.getValue(this, viewProperties[1]);
    }

    public final TextView getCode2() {
        return (TextView) this.code2$delegate.getValue(this, viewProperties[2]);
    }

    public final TextView getCode3() {
        return (TextView) this.code3$delegate.getValue(this, viewProperties[3]);
    }

    public final TextView getCode4() {
        return (TextView) this.code4$delegate.getValue(this, viewProperties[4]);
    }

    public final TextView getCode5() {
        return (TextView) this.code5$delegate.getValue(this, viewProperties[5]);
    }

    public final TextView getCode6() {
        return (TextView) this.code6$delegate.getValue(this, viewProperties[6]);
    }

    public final TextView getCode7() {
        return (TextView) this.code7$delegate.getValue(this, viewProperties[7]);
    }

    public final TextView getCode8() {
        return (TextView) this.code8$delegate.getValue(this, viewProperties[8]);
    }

    public final TextView getCode9() {
        return (TextView) this.code9$delegate.getValue(this, viewProperties[9]);
    }

    public final TextView getCode10() {
        // code10 is the eleventh entry, index 10, the highest code index.
        return (TextView) this.code10$delegate.getValue(this, viewProperties[10]);
    }

    public final Button getButton() {
        // Index 11, the last of twelve entries. SubmitOnEnterListener checks isEnabled on this
        // view and calls performClick on it.
        return (Button) this.button$delegate.getValue(this, viewProperties[11]);
    }

    static {
        // Twelve entries, each a property name and its getter's JVM signature. Indices run row 0,
        // code1 to code10 at 1 to 10, and button 11.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "code1", "getCode1()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "code2", "getCode2()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "code3", "getCode3()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "code4", "getCode4()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "code5", "getCode5()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "code6", "getCode6()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "code7", "getCode7()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "code8", "getCode8()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "code9", "getCode9()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "code10", "getCode10()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(VerificationCodeHolder.class, "button", "getButton()Landroid/widget/Button;", 0))
        };
        viewProperties = properties;
    }
}
