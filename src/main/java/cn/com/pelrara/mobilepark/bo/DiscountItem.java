/*
 * Discount tier holding a threshold and a discount amount; price can be read only as an int,
 * through getNum.
 */
package cn.com.pelrara.mobilepark.bo;

/**
 * 续费折扣档位（"数量,优惠金额"）
 */
public class DiscountItem {
    private double price;// 档位数量：续费时长达到此数量时享受优惠
    private double discount;// 优惠金额

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * The cast truncates toward zero, so 2.9 gives 2 and -1.5 gives -1.
     */
    public int getNum() {
        return (int) price;
    }
}
