package app.booster.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ActivityManagerCompat {

  private static final String TAG = StringDecoder.decode("");

  @SuppressLint("PrivateApi") public static void installProxy() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      return;
    }

    try {
      Class<?> holderClass =
          Class.forName(StringDecoder.decode(""));
      Object holder = null;
      for (Field field : ActivityManager.class.getDeclaredFields()) {
        if (field.getType() == holderClass) {
          field.setAccessible(true);
          holder = field.get(null);
          break;
        }
      }

      if (holder == null) {
        return;
      }
      Field targetField = holderClass.getDeclaredField(
          StringDecoder.decode(""));
      targetField.setAccessible(true);
      Object target = targetField.get(holder);
      if (target == null) {
        return;
      }
      InvocationHandler handler = new ServiceProxyHandler(target);
      Class<?> interfaceClass =
          Class.forName(StringDecoder.decode(""));
      Object proxy = Proxy.newProxyInstance(
          interfaceClass.getClassLoader(), new Class[] { interfaceClass }, handler);
      targetField.set(holder, proxy);
    } catch (Exception e) {
    }
  }

  public static class ServiceProxyHandler implements InvocationHandler {

    private Object target;

    public ServiceProxyHandler(Object target) {
      this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      Object result = null;
      if (args == null) {
        args = new Object[0];
      }
      if (TextUtils.equals(method.getName(), StringDecoder.decode(""))) {
        boolean res = true;
        try {
          res = (boolean) method.invoke(this.target, args);
        } catch (Exception e) {
          res = false;
        }
        result = res;
      } else if (TextUtils.equals(method.getName(), StringDecoder.decode(""))) {
        try {
          result = method.invoke(this.target, args);
        } catch (Exception e) {
          result = null;
        }
      } else {
        try {
          result = method.invoke(this.target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
  }

}
