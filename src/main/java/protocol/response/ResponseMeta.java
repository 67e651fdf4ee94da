/*
 * Runtime-visible tag that binds a Response class to an opcode and to the codes it lists, given as
 * strings.
 */
package protocol.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseMeta {
	byte opcode();
	String[] codes();
}
