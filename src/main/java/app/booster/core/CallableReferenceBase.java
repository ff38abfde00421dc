/*
 * Implements a Kotlin zero-argument property reference whose delegate and getter calls go to the
 * reflected KProperty0 that Reflection.property0 builds on first use. invoke returns get(), so
 * calling the reference reads the property.
 */
package app.booster.core;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty0;

public abstract class CallableReferenceBase extends kotlin.jvm.internal.PropertyReference0 implements KProperty0 {
    public CallableReferenceBase() { }

    @SinceKotlin(version = "1.1")
    public CallableReferenceBase(Object receiver) {
        super(receiver);
    }

    @SinceKotlin(version = "1.4")
    public CallableReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    /**
     * Called lazily through getReflected(); the casts in the getters below depend on this
     * returning a KProperty0.
     */
    @Override
    protected KCallable computeReflected() {
        return Reflection.property0(this);
    }

    @Override
    @SinceKotlin(
            version = "1.1"
    )
    public Object getDelegate() {
        return ((KProperty0)this.getReflected()).getDelegate();
    }

    @Override
    public KProperty0.Getter getGetter() {
        return ((KProperty0)this.getReflected()).getGetter();
    }

    @Override
    public Object invoke() {
        return this.get();
    }
}
