namespace java com.mivinex.ott.common.thrift

/*
 * OTT通用portal服务 (COMM_SERVER_URL:COMM_SERVER_PORTAL)
 * Every call takes its parameters as a string map, as OttCommActionService sends them.
 */
service TCommonService {
	/* 用户行为操作 (params["commActionType"]): the server's result, -1 on failure */
	i32 actionOperate(1: map<string,string> params),
	/* 栏目信息 (siteId, lmId) */
	list<map<string,string>> getSubLm(1: map<string,string> params),
	/* 栏目资产推荐 (siteId, lmId) */
	list<map<string,string>> getRecomMz(1: map<string,string> params),
	/* 查找用户/注册/登录 (params["type"]) */
	string findUname(1: map<string,string> params),
	/* 单条信息 (params["commActionType"], e.g. getSoftwareUpgrade) */
	map<string,string> getInfoDetail(1: map<string,string> params)
}

/* 一页搜索结果与总条数 */
struct TSearchResult {
	1: i32 num,
	2: list<map<string,string>> items
}

/*
 * 综合搜索服务 (COMM_SERVER_SEARCH_URL:COMM_SERVER_SEARCH_PORTAL)
 * params["searchType"] names a ConstValue.SearchType; pageYema (1-based) and pageSize page the result.
 */
service TSearchService {
	/* 一页结果与总条数 */
	TSearchResult search(1: map<string,string> params),
	/* 单条资产 (searchType, id): empty map when not found */
	map<string,string> getMzDetail(1: map<string,string> params)
}
