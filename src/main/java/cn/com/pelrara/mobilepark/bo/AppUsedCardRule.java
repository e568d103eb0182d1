/*
 * Identifies one use of a cloud ticket by the pair of card code and rule ID, which together form
 * its key. equals and hashCode both use that pair, so instances can act as keys in hash-based sets
 * and maps.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 云票使用记录
 */
public class AppUsedCardRule implements Serializable
{
    private static final long serialVersionUID = -8171586393669783428L;
    /** 联合主键 */
    private String cardCode;
    /** 联合主键 */
    private int ruleID;

    public void setCardCode(String cardCode)
    {
        this.cardCode = cardCode;
    }

    public void setRuleID(int ruleID)
    {
        this.ruleID = ruleID;
    }

    public String getCardCode()
    {
        return cardCode;
    }

    public int getRuleID()
    {
        return ruleID;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        // The instanceof test also returns false for a null argument.
        if (!(obj instanceof AppUsedCardRule))
        {
            return false;
        }

        AppUsedCardRule rule = (AppUsedCardRule) obj;

        // Requires this object's cardCode to be set: when it is null, calling equals on it throws
        // NullPointerException.
        return this.getCardCode().equals(rule.getCardCode()) && this.getRuleID() == rule.getRuleID();
    }

    @Override
    public int hashCode()
    {
        // A null code hashes as 0. Example: code "A" (hash 65) with rule 2 gives 31*65+2 = 2017,
        // and equal pairs always give equal hashes.
        int result = cardCode == null ? 0 : cardCode.hashCode();
        return 31 * result + ruleID;
    }
}
