package com.soldador.base.utils.qiyu

/**
 * Posted on the EventBus when the customer-service messages change.
 */
class GSMessageEvent
