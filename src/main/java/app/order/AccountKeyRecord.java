/*
 * Holds an account record whose identity is a QuadKey built once in the constructor from the
 * email, client id, order id and reference. equals and hashCode both delegate to that key, so
 * records with the same four parts match in hash-based collections. The sequence field starts at
 * Long.MIN_VALUE and can be reassigned freely, since it plays no part in identity.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.cache.keys.QuadKey;
import app.text.StringUtils;

/**
 * 账户键值数据。
 *
 */
@SuppressWarnings("serial")
public final class AccountKeyRecord extends ListenerRegistry {
    // ========================================
    /**
     * 引用编号。
     */
    public final String reference;

    /**
     * 唯一索引。
     */
    public final QuadKey key;

    // ========================================
    /**
     * 序号。
     */
    public long sequence = Long.MIN_VALUE;


    /**
     * 构造函数。
     */
    public AccountKeyRecord(String emailAddr, String clientId, String orderId, String reference) {
        // Empty email, client id and reference are turned into "" before the key is built, while
        // orderId goes into the key exactly as passed.
        emailAddr = (StringUtils.isEmpty(emailAddr) ? "" : emailAddr);
        clientId = (StringUtils.isEmpty(clientId) ? "" : clientId);
        reference = (StringUtils.isEmpty(reference) ? "" : reference);

        this.reference = reference;
        this.key = new QuadKey(emailAddr, clientId, orderId, reference);
    }


    /**
     * 复制对象。
     */
    @Override
    public final Object clone() {
        return super.clone();
    }


    /**
     * 重写 Object.equals
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof AccountKeyRecord) == false) {
            return false;
        } else {
            return ((AccountKeyRecord) obj).key.equals(this.key);
        }
    }


    /**
     * 重写 Object.hashCode
     */
    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }


}
