package tiantian.health.commons;

/**
 * Food pairs: "A+B" goes well together, "A与B" does not; contains gives the reason of each pair,
 * namearray the single foods a search text is matched against.
 */
public class staticArray {

	public static String[] name = { "豆腐+鱼", "番茄+鸡蛋", "猪肝+菠菜", "牛肉+土豆", "羊肉+生姜",
			"鸡肉+栗子", "菠菜与豆腐", "牛奶与橘子", "螃蟹与柿子", "胡萝卜与白萝卜", "黄瓜与番茄", "鸡蛋与豆浆" };

	public static String[] contains = { "鱼肉的维生素D能促进豆腐中钙的吸收",
			"番茄的维生素C与鸡蛋的蛋白质互补，营养更全面", "猪肝的铁与菠菜的叶酸同食，有助于补血",
			"土豆保护胃黏膜，牛肉补充蛋白质", "生姜驱寒，与温补的羊肉同食适合冬季",
			"栗子健脾，鸡肉补虚，同食利于吸收", "菠菜的草酸与豆腐的钙结合成草酸钙，影响钙的吸收",
			"牛奶的蛋白质遇到果酸会凝固，影响消化", "柿子的鞣酸与螃蟹的蛋白质结合，易引起腹痛",
			"胡萝卜中的分解酶会破坏白萝卜中的维生素C", "黄瓜中的分解酶会破坏番茄中的维生素C",
			"豆浆中的胰蛋白酶抑制物影响鸡蛋蛋白质的吸收" };

	public static String[] namearray = { "豆腐", "鱼", "番茄", "鸡蛋", "猪肝", "菠菜", "牛肉", "土豆",
			"羊肉", "生姜", "鸡肉", "栗子", "牛奶", "橘子", "螃蟹", "柿子", "胡萝卜", "白萝卜", "黄瓜",
			"豆浆" };
}
