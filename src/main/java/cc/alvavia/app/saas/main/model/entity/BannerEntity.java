/*
 * Holds no fields or methods; instances carry no banner data.
 */
package cc.alvavia.app.saas.main.model.entity;

public class BannerEntity {
}
