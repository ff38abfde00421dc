package app.booster.core;

public abstract class CallableReferenceBase extends ReferenceBase implements FunctionReference {
    public CallableReferenceBase() { }

    @SinceVersion(version = "1.1")
    public CallableReferenceBase(Object receiver) {
        super(receiver);
    }

    @SinceVersion(version = "1.4")
    public CallableReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public KFunction getReflected() {
        return Reflection.function(this);
    }

    @Override
    @SinceVersion(
            version = "1.1"
    )
    public Object getBoundReceiver() {
        return ((FunctionReference)this.getReflectedChecked()).getBoundReceiver();
    }

    @Override
    public FunctionReference.Getter getGetter() {
        return ((FunctionReference)this.getReflectedChecked()).getGetter();
    }

    @Override
    public Object invoke() {
        return this.get();
    }
}
