/*
 * Empty common base for product templates that adds nothing to BaseTemplate.
 */
package com.qiyukf.unicorn.template.product;

import com.qiyukf.unicorn.template.BaseTemplate;

public abstract class ProductTemplateBase extends BaseTemplate {
}
