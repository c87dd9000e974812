package rpn2;

import java.awt.Image;
import java.awt.Toolkit;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import sun.reflect.Reflection;

public class AppleRef {
	public static String Caller = null;
	
	public static void main(String[] args) {
		doApple(null);
	}
	
	static Console.innerConsole con = null;
	
	public static Object doApple(Console.innerConsole rec) {
		con = rec;
		try {			
			// All eawt classes are loaded by name, so this compiles and runs where they are
			// absent; any lookup or reflection failure ends in the outer catch and returns null.
			Class appClass = Class.forName("com.apple.eawt.Application");
			Object application = appClass.newInstance();
			 
			Class adapterClass = Class.forName("com.apple.eawt.ApplicationAdapter");
			Object adapter = adapterClass.newInstance();

			Class listenerClass = Class.forName("com.apple.eawt.ApplicationListener");
			// The proxy exposes the adapter's interfaces and forwards every call to the adapter,
			// except handleQuit.
			Object proxy = Dproxy.newInstance(adapter); //proxy Class is created using this line
			
			Method m_addAppListener = appClass.getMethod("addApplicationListener", listenerClass);
			
			try {
				// The icon path below is resolved relative to this class's package.
				Class callerClass = Reflection.getCallerClass(1);
				Image im = Toolkit.getDefaultToolkit().createImage(callerClass.getResource("images/ec_ico.gif")); 
				// getMethod matches parameter types exactly, so it is asked for the declared
				// parameter type, not the image's runtime class.
				Method setIconImage = appClass.getMethod("setDockIconImage", Image.class);
				setIconImage.invoke(application, im);
			} catch(Exception e) { }
			m_addAppListener.invoke(application, proxy);

			return application;

		} catch (Exception e) {
			return null;	//Apple extensions not available
		}
	}
	

	static class Dproxy implements InvocationHandler {
	    private Object obj;
	    public static Object newInstance(Object obj) {
	        return java.lang.reflect.Proxy.newProxyInstance(
	        		obj.getClass().getClassLoader(),
	        		obj.getClass().getInterfaces(),
	        		new Dproxy(obj));
	    }
	    private Dproxy(Object obj) {
	        this.obj = obj;
	    }
	    @Override
	    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
	        try {
	        	//doing this here makes derived class ApplicationAdapter's handleQuit NOT get called
	        	//and it also ends the main thread!!
	        	if (m.getName().equals("handleQuit")) { 
	    			// main hands doApple no console.
	    			if (con != null) con.allowExit = true;				
					try {
						Runtime.getRuntime().removeShutdownHook(con.T); 
					} catch (Exception e2) {
					} finally { 
						try {
							if (con.T != null) { con.T.resume(); con.T.interrupt();}
						} catch (Exception e3) {
						}
						// The finally makes the exit happen even when removing the hook throws,
						// such as for a null T; exit never returns, so handleQuit is not
						// forwarded.
						System.exit(0);
				    }
	        	}
	            return m.invoke(obj, args);
	        } catch (InvocationTargetException ee) {
	            // Unwrap so callers see the adapter's own exception, not the reflection wrapper.
	            throw ee.getTargetException();
	        } catch (Exception ee) {
	            throw ee;
	        }
	    }
	}

}
