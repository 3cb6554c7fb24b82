package org.garvonex.html;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于获取表头名称
 *
 */
@Target(ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface TableTag {
    /**
     * 表头名称
     * 
     * @return
     */
    public String value();

    /**
     * 宽度
     * 
     * @return
     */
    public int width() default -1;
}
