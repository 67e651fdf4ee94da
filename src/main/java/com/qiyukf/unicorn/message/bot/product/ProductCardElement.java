package com.qiyukf.unicorn.message.bot.product;

import com.qiyukf.unicorn.template.product.ProductTemplateBase;

/**
 * Its template id is not known, so AttachmentFactory skips it.
 */
public class ProductCardElement extends ProductTemplateBase {
}
