package com.galvimex.andmaraphon;

public final class BuildConfig {

	public static final String INIT_URL = "http://localhost:8765/init/prod/marathon_prod_init.json";
	public static final String APPLICATION_ID = "com.aso.marathonRiyad";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "riyadNonenterpriseProduction";
	public static final int VERSION_CODE = 7;
	public static final String VERSION_NAME = "1.0.1";
	public static final String FLAVOR_api = "production";
	public static final String FLAVOR_enterprise = "nonenterprise";
	public static final String FLAVOR_env = "riyad";
	public static final boolean DEBUG = false;
	public static final boolean IS_ENTERPRISE = Boolean.parseBoolean("false");
	public static final boolean HAS_TRAININGS = Boolean.parseBoolean("true");
	public static final boolean SHOULD_FILL_SUBJECT_AT_TECH_ASSIST = Boolean.parseBoolean("true");
}
