#!/usr/bin/env python3
"""A small replacement for the kaonaer app's own HTTP backend (ConstantUtil.BASE_URL + endpoint name).

Written from the app's calls (RequestBuilderUtil, the services and beans that parse the replies, and
the screens that call xUtils directly). Python 3 standard library only. Reference data (terms, cities,
colleges, majors, score lines, enrolment records, experts, banners, news) comes from data.json beside
this file; everything the app writes (accounts, profiles, uploads, posts, comments, likes, follows,
gold) is kept in memory while the server runs. Uploaded files go under the state folder.

Usage:
    python3 stubs/server/server.py [--port N] [--state DIR] [--app-version N] [--apk FILE] [--app-desc TEXT]

    --port 0 or absent picks a free port. When ready it prints "PORT <n>" on stdout.
    Point the app at it with the JVM system property kaonaer.base_url=http://127.0.0.1:<n>/
    --state DIR    folder for uploaded files (default: a new temp folder; inside the repo only stubs/server/run/).
    --app-version  versionCode that appUpdate.action announces (default 0: no update); --apk FILE is the APK it
                   links to, served at /files/<file name>.

Every endpoint answers GET and POST, merging query, url-encoded and multipart fields, with the envelope
{"ret": true, "code": 100000, "message": ..., "ver": 1, "data": {...}}; a refusal has code 100001 and a
Chinese message. No SMS gateway exists: each verification code is logged on stderr as "AUTHCODE <phone> <code>"
(and returned in data.authCode, which the bind screen compares). Images are served at /files/...: uploads
from the state folder, and solid-colour PNGs generated for logos, avatars and banners (/files/gen/<name>.png).
Sample accounts from data.json log in with password 123456 (phones 13900000000, 13800000001..6).
"""
import argparse, email.parser, email.policy, hashlib, itertools, json, os, re, secrets, struct, sys
import tempfile, threading, traceback, zlib
from datetime import datetime, date
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
D = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
TERMS = D["terms"]
PROVINCE_IDS = {t["key"]: t["value"] for t in TERMS["provinces"]}
COLLEGES = {c["id"]: c for c in D["colleges"]}
MAJORS = {}  # majorId -> (major, category, subject)
for s in D["subjects"]:
    for c in s["categories"]:
        for m in c["majors"]:
            MAJORS[m["id"]] = (m, c, s)


def table(t):
    return [dict(zip(t["columns"], r)) for r in t["rows"]]


COLLEGE_LINES = table(D["collegeScores"])
MAJOR_LINES = table(D["majorScores"])
RECORDS = table(D["enrollRecords"])
DISTRICT = {(d["provinceId"], d["branchId"], d["batchId"], d["year"]): d["pControllScore"] for d in D["districtScores"]}
NEWS = {n["id"]: n for n in D["news"]}

SIGNIN_GOLD, REGISTER_GOLD, INVITE_GOLD, SAME_SCORE_COST = 5, 200, 200, 100
LOCK = threading.RLock()
CTX = threading.local()  # CTX.base: "http://host:port" of the current request
ARGS = None
STATE = ""
USERS, POSTS, COMMENTS, EXPERT_COMMENTS, AUTHCODES, FEEDBACK = {}, {}, [], [], {}, []
NEXT_UID, NEXT_ID = itertools.count(10001), itertools.count(100)


class Refuse(Exception):
    pass


# ---------------------------------------------------------------- helpers

def md5(s):
    return hashlib.md5(s.encode("utf-8")).hexdigest()


def now():
    return datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def ago(ts):
    t = datetime.strptime(ts, "%Y-%m-%d %H:%M:%S")
    sec = (datetime.now() - t).total_seconds()
    if sec < 60:
        return "刚刚"
    if sec < 3600:
        return "%d分钟前" % (sec // 60)
    if sec < 86400:
        return "%d小时前" % (sec // 3600)
    if sec < 30 * 86400:
        return "%d天前" % (sec // 86400)
    return ts[:10]


def url(path):
    """Absolute URL on this server for a stored /files/ path; other values are returned as they are."""
    return CTX.base + path if path.startswith("/") else path


def num(v, default=0):
    try:
        return float(v)
    except (TypeError, ValueError):
        return default


def page(items, p, size=20):
    n = max(1, int(num(p.get("pageCount"), size)))
    k = max(1, int(num(p.get("page"), 1)))
    return items[(k - 1) * n:k * n]


def prov(v):
    """Province id; a province name (sent by some screens) is mapped through the terms."""
    return PROVINCE_IDS.get(v, v or "")


def year(v):
    return v if v and v.isdigit() else ""


def same(row, key, value):
    return not value or str(row[key]) == value


def short(text):
    return text if len(text) <= 40 else text[:40] + "…"


def html(title, text):
    return "<h3>%s</h3><p>%s</p>" % (title, text)


def user(p, key="uId"):
    u = USERS.get(p.get(key) or "")
    if not u:
        raise Refuse("用户不存在，请重新登录")
    return u


def add_gold(u, amount, desc):
    u["gold"] += amount
    u["flow"].insert(0, {"egoldAmount": str(amount), "createDateStr": now()[:10], "egoldEventDesc": desc})


def new_code(phone):
    code = "%06d" % (int(md5("%s:%d" % (phone, len(AUTHCODES))), 16) % 1000000)
    AUTHCODES[phone] = code
    print("AUTHCODE %s %s" % (phone, code), file=sys.stderr, flush=True)
    return code


def check_code(phone, code):
    if not phone or AUTHCODES.get(phone) != code:
        raise Refuse("验证码错误")
    del AUTHCODES[phone]


def new_user(**kw):
    u = {"uId": "", "phone": "", "pwd": "", "type": "1", "tpUid": "", "nickName": "", "gendor": "1",
         "userTypeId": "", "hasUserType": False, "provinceId": "", "cityId": "", "curProvinceId": "",
         "curCityId": "", "schoolName": "", "score": "", "branchId": "", "examYear": "", "roleTag1": "",
         "roleTag2": "", "oneLineIntroduction": "", "fullIntroduction": "", "tags": [], "experiences": [],
         "isAuthorized": 0, "head": "", "idPhoto": "", "signIns": [], "gold": 0, "flow": [], "follows": set(),
         "paid": set(), "invitedBy": "", "channelId": "", "passWd": secrets.token_hex(6), "token": ""}
    u.update(kw)
    if not u["uId"]:
        u["uId"] = str(next(NEXT_UID))
    USERS[u["uId"]] = u
    return u


def invite(u, code):
    inviter = USERS.get(code or "")
    if inviter and inviter is not u and not u["invitedBy"]:
        u["invitedBy"] = code
        add_gold(inviter, INVITE_GOLD, "邀请好友奖励")


def avatar(u):
    return url(u["head"] or "/files/gen/avatar-%s.png" % u["uId"])


def answers(u):
    return sum(1 for c in COMMENTS if c["uId"] == u["uId"])


def fans(u):
    return sum(1 for x in USERS.values() if u["uId"] in x["follows"])


def is_expert(u):
    return u["userTypeId"] in ("41", "51", "61")


def experience_json(e):
    return {"experienceId": e["experienceId"], "startDate": e["startDate"], "endDate": e["endDate"],
            "period": e["startDate"] + "-" + e["endDate"], "work": e["work"]}


def expert_json(u, viewer=""):
    v = USERS.get(viewer)
    return {"expertId": u["uId"], "userTypeId": u["userTypeId"], "nickName": u["nickName"], "gendor": u["gendor"],
            "headImageUrl": avatar(u), "huanxinToken": "", "provinceId": u["provinceId"], "cityId": u["cityId"],
            "curProvinceId": u["curProvinceId"], "curCityId": u["curCityId"], "schoolName": u["schoolName"],
            "examYear": u["examYear"], "roleTag1": u["roleTag1"], "roleTag2": u["roleTag2"],
            "oneLineIntroduction": u["oneLineIntroduction"], "fullIntroduction": u["fullIntroduction"],
            "followerCount": str(len(u["follows"])), "fansCount": str(fans(u)),
            "isFans": 1 if v and u["uId"] in v["follows"] else 0, "egold": str(u["gold"]),
            "isAuthorized": u["isAuthorized"], "postCount": str(answers(u)), "tags": u["tags"],
            "experiences": [experience_json(e) for e in u["experiences"]]}


def author(uid):
    u = USERS.get(uid)
    if not u:
        return {"uId": uid, "nickName": "", "headImgUrl": "", "userTypeId": "", "roleTag1": "", "roleTag2": ""}
    return {"uId": uid, "nickName": u["nickName"], "headImgUrl": avatar(u), "userTypeId": u["userTypeId"],
            "roleTag1": u["roleTag1"], "roleTag2": u["roleTag2"]}


def post_json(post, viewer=""):
    d = {"id": post["id"], "topicId": post["topicId"], "content": post["content"], "createTime": post["createTime"],
         "createTimeStr": ago(post["createTime"]),
         "commentCount": sum(1 for c in COMMENTS if c["postId"] == post["id"]), "likeCount": len(post["likes"]),
         "attitudeStatus": 1 if viewer in post["likes"] else 0,
         "postImgUrls": ",".join(url(i) for i in post["images"])}
    d.update(author(post["uId"]))
    return d


def comment_json(c, viewer=""):
    to = USERS.get(c["commentToUId"])
    d = {"id": c["id"], "postId": c["postId"], "content": c["content"], "commentToUId": c["commentToUId"],
         "commentToNickName": to["nickName"] if to else "", "createTime": c["createTime"],
         "createTimeStr": ago(c["createTime"]), "likeCount": len(c["likes"]),
         "attitudeStatus": 1 if viewer in c["likes"] else 0}
    d.update(author(c["uId"]))
    return d


def latest_posts():
    return sorted(POSTS.values(), key=lambda x: (x["createTime"], int(x["id"])), reverse=True)


def get_post(p):
    post = POSTS.get(p.get("postId") or "")
    if not post:
        raise Refuse("帖子不存在或已删除")
    return post


# ---------------------------------------------------------------- score lines and probabilities

def summary(lines):
    """Threshold (门槛线) = mean lowest score, optimal = mean average, safe (安全线) = optimal + its spread."""
    low = sum(r["lowestScore"] for r in lines) / len(lines)
    avg = sum(r["avgScore"] for r in lines) / len(lines)
    return round(low), round(avg), round(2 * avg - low)


def chance(score, threshold, optimal, safe):
    return "A" if score >= safe else "B" if score >= optimal else "C" if score >= threshold else "D"


def school_json(c, lines, score):
    d = {"id": c["id"], "name": c["name"], "logo": url("/files/gen/logo-%s.png" % c["id"]), "rank": c["rank"],
         "features": c["features"], "admitChance": "", "safeScore": 0, "thresholdScore": 0, "optimalScore": 0}
    if lines:
        t, o, s = summary(lines)
        d.update(admitChance=chance(score, t, o, s), safeScore=s, thresholdScore=t, optimalScore=o)
    return d


def probabilities(lines, p):
    """One SchoolModel item per college from the given score lines, filtered and sorted by chance, then rank."""
    groups = {}
    for r in lines:
        if same(r, "stuProvinceId", prov(p.get("stuProvinceId"))) and same(r, "branchId", p.get("branchId")) \
                and same(r, "batchId", p.get("admitBatchId")):
            groups.setdefault(r["collegeId"], []).append(r)
    out = []
    for cid, ls in groups.items():
        c = COLLEGES[cid]
        if same(c, "provinceId", p.get("collegeProvinceId")) and same(c, "clazzId", p.get("collegeClazzId")) \
                and (not p.get("collegeName") or p["collegeName"] in c["name"]):
            d = school_json(c, ls, num(p.get("score")))
            if same(d, "admitChance", p.get("admitChance")):
                out.append(d)
    return sorted(out, key=lambda d: (d["admitChance"], d["rank"]))


def score_line_json(r):
    c = COLLEGES[r["collegeId"]]
    m = MAJORS.get(r.get("majorId", ""))
    return {"collegeId": c["id"], "collegeName": c["name"], "majorId": r.get("majorId", ""),
            "majorName": m[0]["name"] if m else "", "admitCount": str(r["admitCount"]),
            "stuProvinceId": r["stuProvinceId"], "branchId": r["branchId"], "batchId": r["batchId"],
            "year": r["year"], "pControllScore": str(DISTRICT.get((r["stuProvinceId"], r["branchId"], r["batchId"], r["year"]), "")),
            "highestScore": str(r["highestScore"]), "lowestScore": str(r["lowestScore"]), "avgScore": str(r["avgScore"])}


def major_score_json(r):
    same_line = [x for x in MAJOR_LINES if all(x[k] == r[k] for k in ("collegeId", "majorId", "stuProvinceId", "branchId", "batchId"))]
    t, o, s = summary(same_line)
    return {"id": r["id"], "collegeId": r["collegeId"], "name": COLLEGES[r["collegeId"]]["name"],
            "majorId": r["majorId"], "majorName": MAJORS[r["majorId"]][0]["name"], "safeScore": str(s),
            "thresholdScore": str(t), "admitCount": str(r["admitCount"]), "admitBatchId": r["batchId"], "year": r["year"],
            "highestScore": str(r["highestScore"]), "lowestScore": str(r["lowestScore"]), "avgScore": str(r["avgScore"])}


def by_year_desc(rows):
    return sorted(rows, key=lambda r: r["year"], reverse=True)


def college_item(c, stu_province):
    """College list item (SchoolAnalysisModel): average scores of the latest year in the student's province."""
    def ave(branch):
        ls = by_year_desc([r for r in COLLEGE_LINES if r["collegeId"] == c["id"] and r["stuProvinceId"] == stu_province
                           and r["branchId"] == branch])
        return str(ls[0]["avgScore"]) if ls else ""
    return {"id": c["id"], "name": c["name"], "logo": url("/files/gen/logo-%s.png" % c["id"]), "rank": str(c["rank"]),
            "features": c["features"], "aveScoreWen": ave("1"), "aveScoreLi": ave("2")}


def major_item(mid):
    m, c, s = MAJORS[mid]
    return {"id": m["id"], "name": m["name"], "subjectId": s["subjectId"], "categoryId": c["id"], "categoryName": c["name"]}


# ---------------------------------------------------------------- endpoints

API = {}


def api(name):
    def reg(f):
        API[name] = f
        return f
    return reg


@api("getAllTerms")
def get_all_terms(p, f):
    return {"CampuseekTerm": TERMS}


@api("getCitiesByProvinceId")
def get_cities(p, f):
    return {"cities": [{"id": str(i + 1), "name": n} for i, n in enumerate(D["cities"].get(prov(p.get("provinceId")), []))]}


@api("appUpdate.action")
def app_update(p, f):
    apk = url("/files/" + os.path.basename(ARGS.apk)) if ARGS.apk else ""
    return {}, {"androidVersion": ARGS.app_version, "androidUrl": apk, "androidDesc": ARGS.app_desc if ARGS.app_version else "",
                "iosVersion": "", "iosUrl": "", "iosDesc": ""}


@api("getBanner")
def get_banner(p, f):
    items = []
    for b in D["banners"]:
        if b["positionId"] == (p.get("positionId") or "1"):
            n = NEWS[b["newsId"]]
            items.append({"id": b["id"], "type": b["type"], "imageUrl": url("/files/gen/banner-%s.png" % b["id"]),
                          "imageData": url(b["imageData"]), "detail": n["title"], "imageBrief": n["brief"],
                          "newsImageUrl": url("/files/gen/news-%s.png" % n["id"]), "pushTime": n["date"]})
    return {"banners": page(items, p, 100) if p.get("page") else items}


@api("saveComments")
def save_comments(p, f):
    if not (p.get("comment") or "").strip():
        raise Refuse("反馈内容不能为空")
    FEEDBACK.append({"uId": p.get("uId", ""), "comment": p["comment"], "createTime": now()})
    return {}, {"message": "感谢您的反馈"}


# --- account

@api("getAuthCode")
def get_auth_code(p, f):
    phone = p.get("phoneNum") or ""
    if not re.fullmatch(r"1\d{10}", phone):
        raise Refuse("请输入正确的手机号")
    owner = next((u for u in USERS.values() if u["phone"] == phone), None)
    if p.get("act") == "1" and not owner:
        raise Refuse("该手机号尚未注册")
    return {"authCode": new_code(phone), "uId": owner["uId"] if owner else ""}, {"message": "验证码已发送"}


@api("quickReg")
def quick_reg(p, f):
    phone = p.get("loginId") or ""
    if any(u["phone"] == phone for u in USERS.values()):
        raise Refuse("该手机号已注册，请直接登录")
    if not p.get("pwd"):
        raise Refuse("请输入密码")
    check_code(phone, p.get("authCode"))
    u = new_user(phone=phone, pwd=p["pwd"].lower(), channelId=p.get("channelId", ""))
    add_gold(u, REGISTER_GOLD, "注册奖励")
    invite(u, p.get("inviteCode"))
    return {"uid": u["uId"]}, {"message": "注册成功"}


@api("login")
def login(p, f):
    kind, lid, pwd, tp = p.get("type") or "1", p.get("loginId") or "", (p.get("pwd") or "").lower(), p.get("tpUid") or ""
    u = USERS.get(lid)
    if u and pwd and pwd in (md5(u["passWd"]), u["pwd"]):
        pass  # auto-login: loginId is the uId, pwd the MD5 of the passWd returned by the last login
    elif kind == "1":
        u = next((x for x in USERS.values() if lid and x["phone"] == lid), None)
        if not u or not pwd or u["pwd"] not in (pwd, md5(p["pwd"])):
            raise Refuse("手机号或密码错误")
    elif tp:
        u = next((x for x in USERS.values() if x["type"] == kind and x["tpUid"] == tp), None)
        if not u:
            pid = p.get("province") or ""
            names = D["cities"].get(pid, [])
            u = new_user(type=kind, tpUid=tp, nickName=p.get("nickName", ""), gendor=p.get("gendor") or "2",
                         provinceId=pid, cityId=str(names.index(p["city"]) + 1) if p.get("city") in names else "",
                         head=p.get("headImgUrl", ""))
            add_gold(u, REGISTER_GOLD, "注册奖励")
    else:
        raise Refuse("登录已失效，请重新登录")
    u["token"] = secrets.token_hex(8)
    return {"uId": u["uId"], "token": u["token"], "passWd": u["passWd"], "userTypeId": u["userTypeId"],
            "hasUserType": u["hasUserType"], "nickName": u["nickName"], "headImageUrl": avatar(u),
            "hasPhone": bool(u["phone"]), "passGuideProvince": bool(u["provinceId"]),
            "isAuthorized": u["isAuthorized"], "signInCount": len(u["signIns"])}, {"message": "登录成功"}


@api("resetPwd")
def reset_pwd(p, f):
    u = user(p)
    if not p.get("nPwd"):
        raise Refuse("请输入新密码")
    check_code(u["phone"], p.get("authCode"))
    u["pwd"] = p["nPwd"].lower()
    return {}, {"message": "密码修改成功"}


@api("bindMobile")
def bind_mobile(p, f):
    u, phone = user(p), p.get("phoneNum") or ""
    if any(x["phone"] == phone and x is not u for x in USERS.values()):
        raise Refuse("该手机号已被其他账号绑定")
    check_code(phone, p.get("authCode"))
    u["phone"] = phone
    invite(u, p.get("inviteCode"))
    return {}, {"message": "绑定成功"}


def save_upload(f, field, folder, name):
    if field not in f:
        raise Refuse("请选择图片")
    ext = os.path.splitext(f[field][0])[1].lower() or ".jpg"
    rel = "%s/%s-%s%s" % (folder, name, secrets.token_hex(3), ext)
    os.makedirs(os.path.join(STATE, "files", folder), exist_ok=True)
    with open(os.path.join(STATE, "files", rel), "wb") as out:
        out.write(f[field][1])
    return "/files/" + rel


@api("uploadHeadImg")
def upload_head(p, f):
    u = user(p)
    u["head"] = save_upload(f, "headImg", "head", u["uId"])
    return {"headImgPath": url(u["head"])}, {"message": "上传成功"}


@api("uploadIdPhoto")
def upload_id_photo(p, f):
    u = user(p)
    u["idPhoto"] = save_upload(f, "idPhoto", "id", u["uId"])
    u["isAuthorized"] = 2  # waiting for review; nobody reviews here, so it stays 2
    return {"idPhotoUrl": url(u["idPhoto"])}, {"message": "上传成功，请等待审核"}


PROFILE = ["nickName", "gendor", "provinceId", "cityId", "curProvinceId", "curCityId", "userTypeId", "schoolName",
           "score", "branchId", "oneLineIntroduction", "fullIntroduction", "roleTag1", "roleTag2"]


@api("modifyStudent")
@api("modifyExpert")
def modify(p, f):
    u = user(p)
    for k in PROFILE:
        if p.get(k) and not (k == "gendor" and p[k] == "0"):
            u[k] = prov(p[k]) if k in ("provinceId", "curProvinceId") else p[k]
    if p.get("gkYear"):
        u["examYear"] = p["gkYear"]
    if p.get("userTypeId"):
        u["hasUserType"] = True
    return {}, {"message": "修改成功"}


@api("getStudentInfo")
def student_info(p, f):
    u = user(p)
    return {"userInfo": {"nickName": u["nickName"], "schoolName": u["schoolName"], "gendor": int(num(u["gendor"])),
                         "oneLineIntroduction": u["oneLineIntroduction"], "fullIntroduction": u["fullIntroduction"],
                         "examYear": u["examYear"], "provinceId": u["provinceId"], "cityId": u["cityId"],
                         "headImageUrl": avatar(u), "branchId": u["branchId"], "score": u["score"]}}


@api("getExpertInfo")
def expert_info(p, f):
    u = user(p, "expertId" if p.get("expertId") else "uId")
    return {"expert": expert_json(u, p.get("uId", ""))}


@api("addExpertExperience")
def add_experience(p, f):
    u = user(p)
    start, end = p.get("startDateStr") or "", p.get("endDateStr") or ""
    if not re.fullmatch(r"\d{6}", start) or (end and not re.fullmatch(r"\d{6}", end)) or not p.get("work"):
        raise Refuse("请填写完整的经历")
    e = next((x for x in u["experiences"] if x["experienceId"] == p.get("experienceId")), None)
    if not e:
        e = {"experienceId": str(next(NEXT_ID))}
        u["experiences"].append(e)
    e.update(startDate=start[:4] + "." + start[4:], endDate=end[:4] + "." + end[4:] if end else "至今", work=p["work"])
    u["experiences"].sort(key=lambda x: x["startDate"])
    return {"experienceId": e["experienceId"]}, {"experienceId": e["experienceId"], "message": "保存成功"}


@api("removeExpertExperience")
def remove_experience(p, f):
    u = user(p)
    u["experiences"] = [x for x in u["experiences"] if x["experienceId"] != p.get("experienceId")]
    return {}, {"message": "删除成功"}


# --- gold and sign-in

@api("getUserEGoldAmount")
def gold_amount(p, f):
    return {"egoldAmount": user(p)["gold"]}


@api("getUserEGoldFlow")
def gold_flow(p, f):
    return {"egoldFlow": user(p)["flow"]}


@api("getUserEGoldAndSignIn")
def gold_and_sign_in(p, f):
    u = user(p)
    return {"signInCount": len(u["signIns"]), "hasSignInToday": date.today().isoformat() in u["signIns"],
            "todayEGold": SIGNIN_GOLD}


@api("userSignIn")
def sign_in(p, f):
    u = user(p)
    today = date.today().isoformat()
    if today in u["signIns"]:
        raise Refuse("今天已经签到过了")
    u["signIns"].append(today)
    add_gold(u, SIGNIN_GOLD, "每日签到")
    return {"signInCount": len(u["signIns"])}, {"message": "签到成功，金币+%d" % SIGNIN_GOLD}


# --- experts

def experts():
    return sorted((u for u in USERS.values() if is_expert(u)), key=lambda u: (-fans(u), -answers(u), u["uId"]))


@api("getExpertsByType")
def experts_by_type(p, f):
    pid, cid = prov(p.get("provinceId")), p.get("cityId")
    out = [u for u in experts() if same(u, "userTypeId", p.get("userTypeId"))
           and (not pid or pid in (u["provinceId"], u["curProvinceId"]))
           and (not cid or (u["provinceId"], u["cityId"]) == (pid, cid) or (u["curProvinceId"], u["curCityId"]) == (pid, cid))]
    return {"experts": [expert_json(u, p.get("uId", "")) for u in page(out, p)]}


@api("getRecommendedExperts")
def recommended_experts(p, f):
    return {"experts": [expert_json(u, p.get("uId", "")) for u in experts() if u["isAuthorized"] == 1][:6]}


@api("getExpertList")
def followed_experts(p, f):
    u = user(p)
    return {"experts": [expert_json(x, u["uId"]) for x in page([x for x in experts() if x["uId"] in u["follows"]], p)]}


@api("followExpert")
def follow_expert(p, f):
    u, e = user(p), user(p, "expertId")
    if u is e:
        raise Refuse("不能关注自己")
    if p.get("followType") == "0":
        u["follows"].discard(e["uId"])
        return {}, {"message": "已取消关注"}
    u["follows"].add(e["uId"])
    return {}, {"message": "关注成功"}


@api("commentAnother")
def comment_another(p, f):
    u, t = user(p), user(p, "targetUId")
    if not (p.get("content") or "").strip():
        raise Refuse("评论内容不能为空")
    EXPERT_COMMENTS.append({"uId": u["uId"], "targetUId": t["uId"], "content": p["content"], "createTime": now()})
    return {}, {"message": "评论成功"}


@api("getCommentedList")
def commented_list(p, f):
    items = [dict(author(c["uId"]), targetUId=c["targetUId"], content=c["content"], createTime=c["createTime"],
                  createTimeStr=ago(c["createTime"]))
             for c in reversed(EXPERT_COMMENTS) if c["targetUId"] == p.get("uId")]
    return {"comments": page(items, p)}


@api("getUserActions")
def user_actions(p, f):
    u = user(p)
    tags = {"roleTag1": {"roleTag1": u["roleTag1"]}, "roleTag2": {"roleTag2": u["roleTag2"]}}
    acts = []
    for post in POSTS.values():
        if post["uId"] == u["uId"]:
            acts.append((post["createTime"], dict(tags, actionType=1, actionDetails={
                "id": post["id"], "createTimeStr": ago(post["createTime"]), "commentContent": "", "headImgUrl": avatar(u),
                "nickName": u["nickName"], "content": post["content"],
                "postImgUrls": url(post["images"][0]) if post["images"] else ""})))
    for c in COMMENTS:
        if c["uId"] == u["uId"] and c["postId"] in POSTS:
            acts.append((c["createTime"], dict(tags, actionType=2, actionDetails={
                "id": c["postId"], "createTimeStr": ago(c["createTime"]), "commentContent": c["content"],
                "headImgUrl": avatar(u), "nickName": u["nickName"], "content": POSTS[c["postId"]]["content"],
                "postImgUrls": ""})))
    acts.sort(key=lambda a: a[0], reverse=True)
    return {"userActions": [a[1] for a in page(acts, p, 10)]}


# --- forum

@api("mainLatestPosts")
def main_latest_posts(p, f):
    posts = [x for x in latest_posts() if same(x, "topicId", p.get("topicId"))]
    if p.get("type") == "2":
        posts.sort(key=lambda x: len(x["likes"]), reverse=True)
    return {"posts": [post_json(x, p.get("uId", "")) for x in page(posts, p)]}


@api("getHotPosts")
def hot_posts(p, f):
    posts = sorted(latest_posts(), key=lambda x: len(x["likes"]) + sum(1 for c in COMMENTS if c["postId"] == x["id"]), reverse=True)
    return {"posts": [post_json(x, p.get("uId", "")) for x in posts[:10]]}


@api("createPost")
def create_post(p, f):
    u = user(p)
    if not (p.get("postDetail") or "").strip() and "postImg" not in f:
        raise Refuse("内容不能为空")
    pid = str(next(NEXT_ID))
    images = [save_upload(f, "postImg", "post", pid)] if "postImg" in f else []
    POSTS[pid] = {"id": pid, "uId": u["uId"], "topicId": p.get("topicId") or "", "content": p.get("postDetail") or "",
                  "createTime": now(), "images": images, "channelId": p.get("channelId") or "", "likes": set()}
    return {"postId": pid}, {"message": "发布成功"}


@api("makePostAttitude")
def post_attitude(p, f):
    u, post = user(p), get_post(p)
    (post["likes"].discard if p.get("type") == "0" else post["likes"].add)(u["uId"])
    return {"likeCount": len(post["likes"])}


@api("getUserLikePosts")
def user_like_posts(p, f):
    u = user(p)
    return {"posts": [post_json(x, u["uId"]) for x in page([x for x in latest_posts() if u["uId"] in x["likes"]], p)]}


@api("getUserPosts")
def user_posts(p, f):
    u = user(p)
    return {"posts": [post_json(x, u["uId"]) for x in page([x for x in latest_posts() if x["uId"] == u["uId"]], p)]}


@api("getUserPostCommentPosts")
def user_comment_posts(p, f):
    u = user(p)
    last = {}
    for c in COMMENTS:
        if c["uId"] == u["uId"] and c["postId"] in POSTS:
            last[c["postId"]] = max(last.get(c["postId"], ""), c["createTime"])
    ids = sorted(last, key=lambda k: last[k], reverse=True)
    return {"posts": [post_json(POSTS[k], u["uId"]) for k in page(ids, p)]}


@api("getPostDetail")
def post_detail(p, f):
    return {"post": post_json(get_post(p), p.get("uId", ""))}


@api("getPostComments")
def post_comments(p, f):
    post = get_post(p)
    return {"postComments": [comment_json(c, p.get("uId", "")) for c in page([c for c in COMMENTS if c["postId"] == post["id"]], p)]}


@api("commentPost")
def comment_post(p, f):
    u, post = user(p), get_post(p)
    if not (p.get("content") or "").strip():
        raise Refuse("回复内容不能为空")
    to = p.get("commentToUId") or ""
    c = {"id": str(next(NEXT_ID)), "postId": post["id"], "uId": u["uId"], "content": p["content"],
         "commentToUId": to if to in USERS else "", "createTime": now(), "likes": set()}
    COMMENTS.append(c)
    return {"commentId": c["id"], "comment": comment_json(c, u["uId"])}, {"message": "回复成功"}


@api("makePostCommentAttitude")
def comment_attitude(p, f):
    u = user(p)
    cid = p.get("postCommentId") or ""
    c = next((x for x in COMMENTS if x["id"] == cid), None)
    if not c:
        raise Refuse("回复不存在或已删除")
    (c["likes"].discard if p.get("type") == "0" else c["likes"].add)(u["uId"])
    return {"likeCount": len(c["likes"])}


@api("removePost")
def remove_post(p, f):
    global COMMENTS
    u, post = user(p), get_post(p)
    if post["uId"] != u["uId"]:
        raise Refuse("只能删除自己的帖子")
    del POSTS[post["id"]]
    COMMENTS = [c for c in COMMENTS if c["postId"] != post["id"]]
    return {}, {"message": "删除成功"}


# --- colleges

def get_college(p):
    c = COLLEGES.get(p.get("collegeId") or "")
    if not c:
        raise Refuse("未找到该院校")
    return c


@api("searchColleges")
def search_colleges(p, f):
    kw = (p.get("keyword") or "").strip()
    out = [c for c in D["colleges"] if kw in c["name"] and same(c, "provinceId", prov(p.get("provinceId")))
           and (not p.get("collegeFeaturedId") or p["collegeFeaturedId"] in c["features"])
           and same(c, "clazzId", p.get("collegeClazzId")) and same(c, "formId", p.get("collegeFormId"))
           and same(c, "eduLevel", p.get("eduLevelId")) and same(c, "typeId", p.get("collegeTypeId"))]
    out.sort(key=lambda c: c["rank"])
    return {"colleges": [college_item(c, prov(p.get("stuProvinceId"))) for c in page(out, p)]}


@api("searchCollege")
def search_college(p, f):
    c = get_college(p)
    sp, br = prov(p.get("stuProvinceId")), p.get("branchId") or ""
    mine = by_year_desc([r for r in COLLEGE_LINES if r["collegeId"] == c["id"] and r["stuProvinceId"] == sp and same(r, "branchId", br)])
    counts = {}
    for r in mine or [r for r in COLLEGE_LINES if r["collegeId"] == c["id"]]:
        counts[r["year"]] = counts.get(r["year"], 0) + r["admitCount"]
    return {"college": {
        "id": c["id"], "name": c["name"], "engName": c["engName"], "logo": url("/files/gen/logo-%s.png" % c["id"]),
        "image": url("/files/gen/college-%s.png" % c["id"]), "rank": str(c["rank"]), "features": c["features"],
        "academicianCount": c["academicianCount"], "stuCount": c["stuCount"], "masterCount": c["masterCount"],
        "doctorCount": c["doctorCount"], "summaryShort": short(c["summary"]),
        "employmentDescShort": short(c["employment"]), "tuitionDescShort": short(c["tuition"]), "jobLevel": c["jobLevel"],
        "boyRate": c["boyRate"], "stuSources": c["stuSources"], "admitBatches": sorted({r["batchId"] for r in mine}, key=int),
        "preLimitScore": str(mine[0]["lowestScore"]) if mine else "",
        "hisEnrollNums": [{"enrollYear": y, "admitNum": str(counts[y])} for y in sorted(counts, reverse=True)]}}


@api("searchCollegeDetails")
def college_details(p, f):
    c = get_college(p)
    key, title = {"2": ("tuition", "收费标准"), "3": ("employment", "就业情况")}.get(p.get("type"), ("summary", "学校简介"))
    return {"content": html(c["name"] + title, c[key])}


@api("searchCollegeMajors")
def college_majors(p, f):
    groups = {}
    for c in D["colleges"]:
        if same(c, "id", p.get("collegeId")):
            for mid in c["majors"]:
                m, cat, s = MAJORS[mid]
                g = groups.setdefault((c["id"], s["subjectId"]), {"collegeId": c["id"], "subjectId": s["subjectId"], "name": s["subjectName"], "majors": []})
                g["majors"].append({"collegeId": c["id"], "majorId": mid, "majorName": m["name"], "majorCode": m["code"],
                                    "subjectId": s["subjectId"], "subjectName": s["subjectName"], "majorCategoryId": cat["id"],
                                    "majorCategoryName": cat["name"], "studyYear": m["studyYear"]})
    out = [dict(g, majorsTotal=len(g["majors"])) for g in groups.values()]
    return {"majorCategories": page(out, p)}


@api("searchCollegeJob")
def college_job(p, f):
    j = get_college(p)["job"]
    return {"collegeJob": {"fiveYearSalary": j["fiveYearSalary"], "salaries": {k: str(v) for k, v in j["salaries"].items()},
                           "industryDistribution": {k: str(v) for k, v in j["industryDistribution"].items()}}}


def college_lines(p, stu_key):
    return [r for r in COLLEGE_LINES if same(r, "stuProvinceId", prov(p.get(stu_key))) and same(r, "collegeId", p.get("collegeId"))
            and same(r, "branchId", p.get("branchId")) and same(r, "batchId", p.get("admitBatchId")) and same(r, "year", year(p.get("year")))]


@api("searchCollegeHistoryScores")
def college_history_scores(p, f):
    return {"items": [score_line_json(r) for r in page(by_year_desc(college_lines(p, "provinceId")), p)]}


@api("searchCollegeScoreList")
def college_score_list(p, f):
    kw = p.get("keyWord") or ""
    rows = [r for r in college_lines(p, "stuProvinceId") if kw in COLLEGES[r["collegeId"]]["name"]
            and same(COLLEGES[r["collegeId"]], "provinceId", prov(p.get("collegeProvinceId")))
            and num(p.get("lowestScore"), 0) <= r["lowestScore"] and r["highestScore"] <= num(p.get("highestScore"), 1000)]
    rows.sort(key=lambda r: (-int(r["year"]), -r["avgScore"]))
    return {"items": [score_line_json(r) for r in page(rows, p)]}


@api("searchDistrictScores")
def district_scores(p, f):
    rows = [d for d in D["districtScores"] if same(d, "provinceId", prov(p.get("provinceId"))) and same(d, "branchId", p.get("branchId"))
            and same(d, "batchId", p.get("admitBatchId")) and same(d, "year", year(p.get("year")))]
    rows = sorted(rows, key=lambda d: (-int(d["year"]), d["branchId"], int(d["batchId"])))
    return {"districtScores": [dict(d, pControllScore=str(d["pControllScore"])) for d in page(rows, p)]}


@api("searchCollegeMajorScores")
def college_major_scores(p, f):
    rows = [r for r in MAJOR_LINES if same(r, "stuProvinceId", prov(p.get("provinceId"))) and same(r, "collegeId", p.get("collegeId"))
            and same(r, "branchId", p.get("branchId")) and same(r, "batchId", p.get("admitBatchId")) and same(r, "year", year(p.get("year")))]
    rows.sort(key=lambda r: (-int(r["year"]), -r["avgScore"]))
    return {"majorScores": [major_score_json(r) for r in page(rows, p)]}


# --- majors

def get_major(p):
    if p.get("majorId") not in MAJORS:
        raise Refuse("未找到该专业")
    return MAJORS[p["majorId"]]


@api("searchAllMajors")
def all_majors(p, f):
    out = []
    for s in D["subjects"]:
        if s["eduLevel"] == (p.get("eduLevel") or "1"):
            cats = [{"id": c["id"], "name": c["name"], "majorsTotal": len(c["majors"]), "eduType": int(s["eduLevel"])} for c in s["categories"]]
            out.append({"subjectId": s["subjectId"], "subjectName": s["subjectName"],
                        "majorCount": sum(c["majorsTotal"] for c in cats), "majorCategories": cats})
    return {"subjects": out}


@api("searchMajorsByCategory")
def majors_by_category(p, f):
    return {"majors": [major_item(k) for k, v in MAJORS.items() if v[1]["id"] == p.get("majorCategoryId")]}


@api("searchMajorsByKeyWord")
def majors_by_keyword(p, f):
    kw = (p.get("keyword") or "").strip()
    return {"majors": [major_item(k) for k, (m, c, s) in MAJORS.items()
                       if (kw in m["name"] or kw in c["name"]) and same(s, "eduLevel", p.get("eduLevel"))]}


@api("searchMajor")
def search_major(p, f):
    m, c, s = get_major(p)
    return {"major": {"name": m["name"], "code": m["code"], "grantAcademic": m["degree"], "studyYear": m["studyYear"],
                      "eduLevel": s["eduLevel"], "categoryId": c["id"], "categoryName": c["name"],
                      "majorSummaryShort": short(m["summary"]), "offerCourseShort": short(m["courses"]),
                      "employmentDescShort": short(m["employment"]), "guidanceShort": short(m["guidance"]),
                      "majorSimilars": [{"similarMajorId": k, "similarMajorName": MAJORS[k][0]["name"]} for k in m["similar"]]}}


@api("searchMajorDetails")
def major_details(p, f):
    m = get_major(p)[0]
    key, title = {"2": ("courses", "主要课程"), "3": ("employment", "就业方向")}.get(p.get("type"), ("summary", "专业介绍"))
    return {"content": html(m["name"] + title, m[key] + ("" if key != "summary" else m["guidance"]))}


@api("searchMajorJob")
def major_job(p, f):
    m = get_major(p)[0]
    return {"majorJob": {"majorJobLocations": [{"location": x["location"], "count": str(x["count"])} for x in m["jobLocations"]],
                         "majorJobSalaries": [{"graduateYear": x["graduateYear"], "salary": str(x["salary"])} for x in m["salaries"]]}}


@api("searchCollegeByMajor")
def colleges_by_major(p, f):
    out = sorted((c for c in D["colleges"] if not p.get("majorId") or p["majorId"] in c["majors"]), key=lambda c: c["rank"])
    return {"colleges": [college_item(c, prov(p.get("stuProvinceId"))) for c in page(out, p)]}


@api("searchMajorScores")
def major_scores(p, f):
    kw = p.get("keywords") or ""
    rows = [r for r in MAJOR_LINES if same(r, "stuProvinceId", prov(p.get("provinceId"))) and same(r, "majorId", p.get("majorId"))
            and same(r, "year", year(p.get("year"))) and same(r, "batchId", p.get("admitBatchId"))
            and (kw in COLLEGES[r["collegeId"]]["name"] or kw in MAJORS[r["majorId"]][0]["name"])]
    rows.sort(key=lambda r: (-int(r["year"]), -r["avgScore"]))
    return {"majorScores": [major_score_json(r) for r in page(rows, p)]}


def major_lines(p):
    return [r for r in MAJOR_LINES if r["majorId"] == p.get("majorId") and same(r, "stuProvinceId", prov(p.get("stuProvinceId")))
            and same(r, "branchId", p.get("branchId"))]


@api("searchMajorAdmitBatches")
def major_admit_batches(p, f):
    return {"majorAdmitBatches": sorted({r["batchId"] for r in major_lines(p)}, key=int)}


@api("searchMajorHistoryScores")
def major_history_scores(p, f):
    """One row per year: the major's lines over all colleges, in the student's province, branch and batch."""
    years = {}
    for r in major_lines(p):
        if same(r, "batchId", p.get("admitBatchId")):
            years.setdefault(r["year"], []).append(r)
    items = []
    for y in sorted(years, reverse=True):
        ls = years[y]
        items.append(score_line_json({"collegeId": ls[0]["collegeId"], "majorId": p["majorId"], "stuProvinceId": ls[0]["stuProvinceId"],
                          "branchId": ls[0]["branchId"], "batchId": ls[0]["batchId"], "year": y,
                          "admitCount": sum(r["admitCount"] for r in ls), "highestScore": max(r["highestScore"] for r in ls),
                          "lowestScore": min(r["lowestScore"] for r in ls),
                          "avgScore": round(sum(r["avgScore"] for r in ls) / len(ls))}))
        items[-1].update(collegeId="", collegeName="")
    return {"items": items}


# --- probabilities and same-score search

@api("searchCollegeProbabilities")
def college_probabilities(p, f):
    return {"colleges": page(probabilities(COLLEGE_LINES, p), p)}


@api("searchCollegeProbabilityByName")
def college_probability_by_name(p, f):
    name = (p.get("collegeName") or "").strip()
    found = [c for c in D["colleges"] if name and (name == c["name"] or name in c["name"])]
    if not found:
        raise Refuse("未找到该院校")
    items = []
    for c in found:
        ls = [r for r in COLLEGE_LINES if r["collegeId"] == c["id"] and same(r, "stuProvinceId", prov(p.get("stuProvinceId")))
              and same(r, "branchId", p.get("branchId")) and same(r, "batchId", p.get("admitBatchId"))]
        items.append(school_json(c, ls, num(p.get("score"))))
    return {"collegeProbability": items[0], "colleges": items}


@api("searchMajorProbabilities")
def major_probabilities(p, f):
    return {"majorPrediction": {"colleges": page(probabilities([r for r in MAJOR_LINES if r["majorId"] == p.get("majorId")], p), p)}}


@api("searchEnrollResultBySameCondition")
def same_condition(p, f):
    """Past students near the given score (±3) or rank (±10%); a new query costs gold once per user."""
    u = user(p)
    filters = {k: v for k, v in p.items() if v and k not in ("page", "pageCount", "token", "channel", "uId", "type")}
    if "fromScore" in p or "toScore" in p:
        lo, hi, key, pad = num(p.get("fromScore")), num(p.get("toScore"), num(p.get("fromScore"))), "score", 3
    else:
        lo, hi, key = num(p.get("fromPosition")), num(p.get("toPosition"), num(p.get("fromPosition"))), "scoreRank"
        pad = max(100, lo * 0.1)
    lo, hi = min(lo, hi), max(lo, hi)
    if lo == hi:
        lo, hi = lo - pad, hi + pad
    sp = prov(p.get("stuProvinceId"))
    rows = []
    for r in RECORDS:
        c, (m, cat, s) = COLLEGES[r["collegeId"]], MAJORS[r["majorId"]]
        if lo <= r[key] <= hi and same(r, "stuProvinceId", sp) and same(r, "branchId", p.get("branchId")) \
                and same(r, "admitBatchId", p.get("admitBatchId")) and same(r, "enrollYear", year(p.get("enrollYear"))) \
                and same(c, "provinceId", prov(p.get("collegeProvinceId"))) and same(s, "subjectId", p.get("subjectId")) \
                and (p.get("majorName") or "") in m["name"] and (p.get("collegeName") or "") in c["name"]:
            rows.append((r, c, m, s))
    token = md5(u["uId"] + json.dumps(filters, sort_keys=True))[:12]
    if token not in u["paid"]:
        if u["gold"] < SAME_SCORE_COST:
            raise Refuse("金币不足，查询需要%d金币" % SAME_SCORE_COST)
        add_gold(u, -SAME_SCORE_COST, "同分去向查询")
        u["paid"].add(token)
    mid = (lo + hi) / 2
    rows.sort(key=lambda x: (abs(x[0][key] - mid), -int(x[0]["enrollYear"]), x[1]["rank"]))
    return {"items": [{"token": token, "collegeId": c["id"], "collegeName": c["name"], "eduLevel": int(c["eduLevel"]),
                       "collegeProvinceId": c["provinceId"], "stuProvinceId": r["stuProvinceId"], "branchId": r["branchId"],
                       "admitBatchId": r["admitBatchId"], "admitCount": r["admitCount"], "enrollYear": r["enrollYear"],
                       "majorId": m["id"], "majorName": m["name"], "subjectId": s["subjectId"], "score": str(r["score"]),
                       "scoreRank": str(r["scoreRank"])} for r, c, m, s in page(rows, p)]}


# ---------------------------------------------------------------- seed data, files, HTTP

def seed():
    for s in D["users"]:
        kw = {k: v for k, v in s.items() if k != "egold"}
        kw["experiences"] = [dict(e, experienceId=str(next(NEXT_ID))) for e in s["experiences"]]
        u = new_user(hasUserType=True, **kw)
        add_gold(u, s["egold"], "初始金币")
    for x in D["posts"]:
        POSTS[x["id"]] = dict(x, images=[i for i in x["postImgUrls"].split(",") if i], likes=set(), channelId="")
        del POSTS[x["id"]]["postImgUrls"]
    for c in D["postComments"]:
        COMMENTS.append(dict(c, likes=set()))
    EXPERT_COMMENTS.extend(D["expertComments"])


def png(name):
    """A solid-colour PNG whose colour comes from the name; wide for banners and college pictures."""
    w, h = (360, 160) if name.startswith(("banner", "college", "news", "post")) else (96, 96)
    rgb = bytes(60 + b % 160 for b in hashlib.md5(name.encode()).digest()[:3])
    raw = b"".join(b"\x00" + rgb * w for _ in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def file_reply(path):
    """(content type, bytes) for a /files/ path, or None."""
    rel = path[len("/files/"):]
    m = re.fullmatch(r"gen/([\w-]+)\.png", rel)
    if m:
        return "image/png", png(m.group(1))
    m = re.fullmatch(r"news/(\w+)\.html", rel)
    if m and m.group(1) in NEWS:
        n = NEWS[m.group(1)]
        page_html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body>%s<p>%s</p></body></html>"
        return "text/html; charset=utf-8", (page_html % (n["title"], html(n["title"], n["text"]), n["date"])).encode("utf-8")
    if ARGS.apk and rel == os.path.basename(ARGS.apk):
        return "application/vnd.android.package-archive", open(ARGS.apk, "rb").read()
    full = os.path.normpath(os.path.join(STATE, "files", rel))
    if full.startswith(os.path.join(STATE, "files") + os.sep) and os.path.isfile(full):
        kind = {".png": "image/png", ".jpg": "image/jpeg", ".jpeg": "image/jpeg"}.get(os.path.splitext(full)[1], "application/octet-stream")
        return kind, open(full, "rb").read()
    return None


def envelope(code, message, data, root=None):
    body = {"ret": code == 100000, "code": code, "message": message, "ver": 1, "data": data}
    body.update(root or {})
    return body


class Handler(BaseHTTPRequestHandler):
    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            parts = []
            while True:
                n = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if n == 0:
                    self.rfile.readline()
                    return b"".join(parts)
                parts.append(self.rfile.read(n))
                self.rfile.readline()
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n > 0 else b""

    def params(self):
        """Query, url-encoded and multipart fields merged into one dict; files as name -> (filename, bytes)."""
        parts = urlsplit(self.path.encode("latin-1").decode("utf-8", "replace"))  # raw UTF-8 in the request line
        p, files = dict(parse_qsl(parts.query, keep_blank_values=True)), {}
        body, ctype = self.read_body(), self.headers.get("Content-Type", "")
        if ctype.lower().startswith("multipart/form-data"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode("latin-1") + b"\r\n\r\n" + body)
            for part in msg.iter_parts():
                name, data = part.get_param("name", header="content-disposition"), part.get_payload(decode=True) or b""
                if part.get_filename():
                    files[name] = (part.get_filename(), data)
                else:
                    p[name] = data.decode(part.get_content_charset() or "utf-8", "replace")
        elif body:
            p.update(parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True))
        return unquote(parts.path), p, files

    def send(self, status, kind, data):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        CTX.base = "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
        path, p, files = self.params()
        if path.startswith("/files/"):
            with LOCK:
                reply = file_reply(path)
            return self.send(200, *reply) if reply else self.send(404, "text/plain", b"not found")
        if path == "/h5/goldDraw.html":  # GoldDrawWebActivity: the gold the user has drawn (spent), newest first
            with LOCK:
                u = USERS.get(p.get("uId") or "")
                rows = "".join("<li>%s %s %s</li>" % (e["createDateStr"], e["egoldEventDesc"], e["egoldAmount"])
                               for e in (u["flow"] if u else []) if int(e["egoldAmount"]) < 0) or "<li>暂无提取记录</li>"
            page_html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>提取记录</title></head><body><ul>%s</ul></body></html>"
            return self.send(200, "text/html; charset=utf-8", (page_html % rows).encode("utf-8"))
        f = API.get(path.lstrip("/"))
        if not f:
            body, status = envelope(100404, "接口不存在", {}), 404
        else:
            status = 200
            try:
                with LOCK:
                    out = f(p, files)
                data, root = out if isinstance(out, tuple) else (out, {})
                body = envelope(100000, root.pop("message", "操作成功"), data, root)
            except Refuse as e:
                body = envelope(100001, str(e), {})
            except Exception:
                traceback.print_exc()
                body, status = envelope(100500, "服务器错误", {}), 500
        self.send(status, "application/json; charset=utf-8", json.dumps(body, ensure_ascii=False).encode("utf-8"))

    do_POST = do_GET


def main():
    global ARGS, STATE
    ap = argparse.ArgumentParser(description="Small replacement for the kaonaer app's backend.")
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--state", default="")
    ap.add_argument("--app-version", type=int, default=0)
    ap.add_argument("--apk", default="")
    ap.add_argument("--app-desc", default="发现新版本，建议立即更新。")
    ARGS = ap.parse_args()
    STATE = os.path.abspath(ARGS.state) if ARGS.state else tempfile.mkdtemp(prefix="kaonaer-server-")
    os.makedirs(os.path.join(STATE, "files"), exist_ok=True)
    seed()
    server = ThreadingHTTPServer(("127.0.0.1", ARGS.port), Handler)
    server.daemon_threads = True
    print("PORT %d" % server.server_port, flush=True)
    print("state folder: %s" % STATE, file=sys.stderr, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
