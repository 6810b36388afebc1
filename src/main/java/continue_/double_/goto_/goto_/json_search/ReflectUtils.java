/*
 * Reflection helpers that read values out of other objects at run time. They collect methods and
 * fields up a class hierarchy, call public no-argument methods, read named fields, and pull an
 * entry from a map held by a singleton. A depth-first walk over an object's fields, driven by a
 * Visitor, completes the set. Failures are swallowed and reported as null or as a partly filled
 * list.
 */
package continue_.double_.goto_.goto_.json_search;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReflectUtils {

    /**
     * Stops at a null class, such as an interface's superclass, or at Object. A failure part-way
     * keeps whatever was already added to the list.
     */
    protected static void collectDeclaredMethods(Class<?> clazz, List<Method> methods) {
        try {
            // the class's own methods first, then those of its superclasses
            if(clazz!=null&&!clazz.getName().equals(Object.class.getName())){
            	Method[] ms = clazz.getDeclaredMethods();
                if(ms!=null&&ms.length>0){
                	methods.addAll(Arrays.asList(ms));
                }
                collectDeclaredMethods(clazz.getSuperclass(), methods);
            }
        } catch (Throwable ignore) {
        }
    }
    
    protected static void collectDeclaredFields(Class<?> clazz, List<Field> fields) {
        try {
            // the class's own fields first, then those of its superclasses
            if(clazz!=null&&!clazz.getName().equals(Object.class.getName())){
            	Field[] fs = clazz.getDeclaredFields();
                if(fs!=null&&fs.length>0){
                	fields.addAll(Arrays.asList(fs));
                }
                collectDeclaredFields(clazz.getSuperclass(), fields);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Looks up a public no-argument method, which may be inherited, and calls it with no instance;
     * a failure and a genuine null result both come back as null.
     */
    protected static Object invokeStaticMethod(String clsName, String method){
    	try{
	   		Class<?> clazz = Class.forName(clsName);
	   		Method m = clazz.getMethod(method);
	   		return m.invoke(null);
	   	}catch(Throwable t){
	   		return null;
	   	}
    }

    /**
     * Only the first field of the singleton whose value is a Map is consulted, even if that map
     * lacks the key. A WeakReference entry is unwrapped to its referent, which may already be
     * null.
     */
    protected static Object findSingletonMapValue(String clsName, String mapName){
    	try{
	   		Class<?> clazz = Class.forName(clsName);
	   		Method m = clazz.getMethod("getInstance");
	   		Object obj = m.invoke(null);
	   		Field[] fs = obj.getClass().getDeclaredFields();
	   		if(fs!=null){ 
				for(Field f:fs){
					f.setAccessible(true);
					if(f.get(obj) instanceof Map){
						Map<?,?> map = (Map<?,?>) f.get(obj);
						if(map==null){
							return null;
						}
						Object v = map.get(mapName);
						if(v instanceof WeakReference){
							return ((WeakReference<?>) v).get();
						}
						return map.get(mapName);
					}
				}
	   		}
    	}catch(Throwable t){
    	}
    	return null;
    }
    
    /**
     * Finds only fields declared on the object's own runtime class, not inherited ones, and reads
     * them even if they are private.
     */
    protected static Object getFieldValue(Object obj, String fname){
    	try{
	   		Field f = obj.getClass().getDeclaredField(fname);
	   		f.setAccessible(true);
	   		return f.get(obj);
    	}catch(Throwable t ){
    	}
    	return null;
    }

    protected static Object invokeMethod(Object obj, String method){
    	try{
	   		Method m = obj.getClass().getMethod(method);
	   		return m.invoke(obj);
    	}catch(Throwable t ){
    	}
    	return null;
    }

    /**
     * Each class name is appended to searched with a trailing comma, and a class is entered at
     * most once per search, so two objects of the same class are not both explored. The buffer
     * must be shared across one search. Example: with searched "a.B," the test looks in ",a.B,"
     * for ",a.B," and matches, while class x.a.B gives ",x.a.B," and does not.
     */
    protected static Object findInObjectGraph(Object obj, String clsPrefix, StringBuffer searched, Visitor visitor){
    	if(visitor==null) return null;
    	if(obj==null) return null;
    	if(!obj.getClass().getName().startsWith(clsPrefix)) return null;
    	searched.append(obj.getClass().getName()+",");
    	try{
    		Field[] fs = obj.getClass().getDeclaredFields();
    		// no own fields: fall back to the superclass's fields
    		if(fs==null||fs.length==0) fs = obj.getClass().getSuperclass().getDeclaredFields();
    		if(fs==null||fs.length==0) return null;
    		// Accepted values go to visit: FOUND ends the whole search with its value, RECURSE
    		// descends into its value, and NONE skips it. Values the visitor does not accept are
    		// descended into directly. A null VisitResult throws and ends this level with null.
    		for(Field f:fs){
				f.setAccessible(true);
				Object vv = f.get(obj);
				if(vv==null) continue;
				if(visitor.accepts(vv)){
					VisitResult vr = visitor.visit(vv);
					if(vr.kind==VisitResult.KIND_RECURSE){
						if(vr.value!=null){
							//prevent any possible cyclic refs
							if((","+searched.toString()).contains(","+vr.value.getClass().getName()+",")){
								continue;
							}
							Object kk = findInObjectGraph(vr.value, clsPrefix, searched, visitor);
							if(kk!=null){
								return kk;
							}
						}
					}else if(vr.kind==VisitResult.KIND_FOUND){
						return vr.value;
					}
				}else{
					//prevent any possible cyclic refs
					if((","+searched.toString()).contains(","+vv.getClass().getName()+",")){
						continue;
					}
					Object kk = findInObjectGraph(vv, clsPrefix, searched, visitor);
					if(kk!=null){
						return kk;
					}
				}
    		}
    	}catch(Throwable t){
    	}
    	return null;
    }
    
    public interface Visitor{
    	boolean accepts(Object obj);
    	VisitResult visit(Object obj);
    }
    
    public static final class VisitResult{
    	public static final int KIND_RECURSE = -1;
    	public static final int KIND_FOUND = 1;
    	public static final int KIND_NONE = 0;
    	
    	public int kind;
    	public Object value;
    	
    	public static VisitResult recurse(Object value){
    		VisitResult r = new VisitResult();
    		r.kind = KIND_RECURSE;
    		r.value = value;
    		return r;
    	}
    	
    	public static VisitResult found(Object value){
    		VisitResult r = new VisitResult();
    		r.kind = KIND_FOUND;
    		r.value = value;
    		return r;
    	}
    	
    	public static VisitResult none(){
    		VisitResult r = new VisitResult();
    		r.kind = KIND_NONE;
    		return r;
    	}
    }
}
