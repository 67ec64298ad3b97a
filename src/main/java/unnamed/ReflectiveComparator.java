/*
 * Compares two objects by reflectively calling obj1's own declared compareTo whose parameter type
 * is exactly obj2's runtime class. Every failure, including a null obj1, ends as
 * ClassCastException.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;

final class ReflectiveComparator implements Comparator {
  public final int compare(Object obj1, Object obj2) {
    Method method = null;
    try {
      // A failed lookup prints a stack trace and fails as the other errors below do.
      method = obj1.getClass().getDeclaredMethod("compareTo", obj2.getClass());
    } catch (Exception exception) {
      exception.printStackTrace();
      throw new ClassCastException();
    }

    Object result;
    try {
      // A compareTo that throws is wrapped as InvocationTargetException and reported as
      // ClassCastException.
      result = method.invoke(obj1, obj2);
    } catch (IllegalAccessException e) {
      throw new ClassCastException();
    } catch (InvocationTargetException e) {
      throw new ClassCastException();
    }
 
    // A result that is not an Integer also counts as a failed comparison.
    if (!(result instanceof Integer))
      throw new ClassCastException();


    return  (Integer)result;
  }
}
