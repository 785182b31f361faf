package candle.kjr.util;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.Pair;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A set of utilities for using the Java reflection API.
 */
public class Interpreter
{
   static Unit unit = null;


   public Interpreter()
   {
   }


   /**
    * Get the value of a field.
    *
    * @param className the name of the class having the field.
    * @param fieldName the name of the field whose value is obtained.
    * @return the field's value, wrapped in an object.  If <code>fieldName</code> isn't
    * visible from the code or if some other exception occurs, returns null.
    */
   public static Object getValue(final String className, final String fieldName,
      Object instance)
   {
      Object result = null;

      if ((className != null) && (fieldName != null))
      {
         try
         {
            // getField finds only public fields, inherited ones included. For a static field the
            // instance is ignored and may be null; for an instance field a null instance throws,
            // and the catch below turns that into null.
            final Field theField = Class.forName(className).getField(fieldName);
            final Class fieldType = theField.getType();

            // Each primitive value comes back in its matching wrapper, for example an int field as
            // an Integer.
            if (fieldType == Boolean.TYPE)
               result = new Boolean(theField.getBoolean(instance));
            else 
               if (fieldType == Byte.TYPE)
                  result = new Byte(theField.getByte(instance));
               else 
                  if (fieldType == Character.TYPE)
                     result = new Character(theField.getChar(instance));
                  else 
                     if (fieldType == Double.TYPE)
                        result = new Double(theField.getDouble(instance));
                     else 
                        if (fieldType == Float.TYPE)
                           result = new Float(theField.getFloat(instance));
                        else 
                           if (fieldType == Integer.TYPE)
                              result = new Integer(theField.getInt(instance));
                           else 
                              if (fieldType == Long.TYPE)
                                 result = new Long(theField.getLong(instance));
                              else 
                                 if (fieldType == Short.TYPE)
                                    result = new Short(theField.getShort(instance));
                                 else
                                    result = theField.get(instance);                                                                     
         }
         catch (final Exception e) {}
      }

      return (result);
   }


   /**
    * Get the value of a field.
    *
    * @param qualifiedFieldName the name of the field whose value is obtained.
    * This name includes the declaring class's full name, with a dot (.) following
    * that, followed (on the right) by the field name.
    * @return the field's value, wrapped in an object.  If <code>qualifiedFieldName</code>
    * is invalid, or if some other exception occurs, returns null.
    */
   public static Object getValue(final String qualifiedFieldName, Object instance)
   {
      Object result = null;
      // For example, "java.awt.Color.red" splits into ("java.awt.Color", "red").
      final Pair parts = splitQualifiedName(qualifiedFieldName);

      if (parts != null)
         result = getValue((String)parts.first, (String)parts.second, instance);

      return (result);
   }


   /**
    * Invoke a method and return its value.
    *
    * @param className the name of the class having the method.
    * @param methodName the name of the method to invoke.
    * @param args the arguments to zero or more formal parameters.
    * @param methodArgTypes zero or more objects that identify the argument types.
    * @return the method's return value, if any.  If the value is the result of
    * a primitive type, it's wrapped in a corresponding scalar class.  If
    * an exception occurs, or if the method has zero (void) as its return
    * type, returns null.
    */
   public static Object invokeMethod(final String className, final String methodName,
      final Object[] args, final Class[] methodArgTypes, Object instance)
   {
      Object result = null;

      try
      {
         // Any failure, including an unknown class or no matching public method, is swallowed and
         // gives null.
         final Class theClass= Class.forName(className);

         // A null method name selects a constructor by methodArgTypes and returns the new object;
         // instance is ignored in that case.
         if (methodName == null)
         {
            /*
                Methods named null call the constructor.
            */
            try
            {
               final Constructor theConstructor = theClass.getConstructor(methodArgTypes);

               result = (theConstructor).newInstance(args);
            }
            catch (final Exception e) {}
         }
         else
         {
            // getMethod matches only public methods whose declared parameter types equal
            // methodArgTypes exactly.
            final Method theMethod = theClass.getMethod(methodName, methodArgTypes);
            final Class returnType = theMethod.getReturnType();

            try
            {
               // invoke returns null for void methods, so result stays null on that branch either
               // way.
               if (!(returnType.equals(Void.TYPE)))
                  result = theMethod.invoke(instance, args);
               else
                  theMethod.invoke(instance, args);
            }
            catch (final  Exception e) {}
         }
      }
      catch (final Exception e) {}

      return (result);
   }


   /**
    * Invoke a method and return its value.
    *
    * @param className the name of the class having the method.
    * @param methodName the name of the method to invoke.
    * @param args the arguments to zero or more formal parameters.
    * @return the method's return value, if any.  If the value is the result of
    * a primitive type, it's wrapped in a corresponding scalar class.  If
    * an exception occurs, or if the method has zero (void) as its return
    * type, returns null.
    */
   public static Object invokeMethod(final String className, final String methodName,
      final Object[] args, Object instance)
   {
      // args must be non-null with no null elements; otherwise a NullPointerException escapes,
      // since this overload has no catch. Runtime classes become the parameter types, so an
      // Integer argument will not match a method declared with an int parameter or with a
      // supertype parameter.
      final Class[] methodArgTypes = new Class[args.length];

      for (int i = 0; i < methodArgTypes.length; i++)
         methodArgTypes[i] = args[i].getClass();

      return (invokeMethod(className, methodName, args, methodArgTypes, instance));
   }


   /**
    * Invoke a method and return its value.
    *
    * @param className the name of the class having the method.
    * @param methodName the name of the method to invoke.
    * @return the method's return value, if any.  If the value is the result of
    * a primitive type, it's wrapped in a corresponding scalar class.  If
    * an exception occurs, or if the method has zero (void) as its return
    * type, returns null.
    */
   public static Object invokeMethod(final String className, final String methodName,
      Object instance)
   {
      // An empty argument array selects the no-argument overload.
      return (invokeMethod(className, methodName, new Object[0], instance));
   }


   /**
    * Invoke a method and return its value.
    *
    * @param qualifiedMethodName the name of the method to invoke.  This name includes
    * the declaring class's full name, with a dot (.) following that, followed (on
    * the right) by the method name.
    * @param args the arguments to zero or more formal parameters.
    * @param methodArgTypes zero or more objects that identify the argument types.
    * @return the method's return value, if any.  If the value is the result of
    * a primitive type, it's wrapped in a corresponding scalar class.  If
    * an exception occurs, or if the method has zero (void) as its return
    * type, returns null.
    */
   public static Object invokeMethod(final String qualifiedMethodName,
      final Object[] args, final Class[] methodArgTypes, Object instance)
   {
      Object result = null;
      // A null name or one without a dot returns null without any lookup.
      final Pair parts = splitQualifiedName(qualifiedMethodName);

      if (parts != null)
         result = invokeMethod((String)parts.first, (String)parts.second,
            args, methodArgTypes, instance);

      return (result);
   }


   /**
    * Invoke a method and return its value.
    *
    * @param qualifiedMethodName the name of the method to invoke.  This name includes
    * the declaring class's full name, with a dot (.) following that, followed (on
    * the right) by the method name.
    * @param args the arguments to zero or more formal parameters.
    * @return the method's return value, if any.  If the value is the result of
    * a primitive type, it's wrapped in a corresponding scalar class.  If
    * an exception occurs, or if the method has zero (void) as its return
    * type, returns null.
    */
   public static Object invokeMethod(final String qualifiedMethodName,
      final Object[] args, Object instance)
   {
      Object result = null;
      final Pair parts = splitQualifiedName(qualifiedMethodName);

      if (parts != null)
         result = invokeMethod((String)parts.first, (String)parts.second, args, instance);

      return (result);
   }


   /**
    * Invoke a method and return its value.
    *
    * @param qualifiedMethodName the name of the method to invoke.  This name includes
    * the declaring class's full name, with a dot (.) following that, followed (on
    * the right) by the method name.
    * @return the method's return value, if any.  If the value is the result of
    * a primitive type, it's wrapped in a corresponding scalar class.  If
    * an exception occurs, or if the method has zero (void) as its return
    * type, returns null.
    */
   public static Object invokeMethod(final String qualifiedMethodName, Object instance)
   {
      Object result = null;
      final Pair parts = splitQualifiedName(qualifiedMethodName);

      if (parts != null)
         result = invokeMethod((String)parts.first, (String)parts.second, instance);

      return (result);
   }


   /**
    * Split a field or method name into its qualifying class's full name and its
    * basic name, at the last dot (.).  If <code>name</code> is null or does not
    * contain a dot, returns null.
    *
    * @return <code>(first == classname, second == basicname)</code>.
    */
   public static Pair splitQualifiedName(final String name)
   {
      Pair result = null;

      if (name != null)
      {
         // Splitting at the last dot keeps the package dots in the class part: "a.b.C.m" becomes
         // ("a.b.C", "m"). A name ending in a dot gives an empty basic name.
         final int dotPos = name.lastIndexOf('.');

         if (dotPos != -1)
            result = new Pair(name.substring(0, dotPos), name.substring(dotPos + 1));
      }

      return (result);
   }
} // end of Interpreter class
