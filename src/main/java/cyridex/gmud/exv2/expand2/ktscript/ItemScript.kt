/*
 * Registers a large table of game data on the room and supplies item-use handlers, each named s
 * followed by a number and taking the used Item. prepare() must run before the recipes,
 * Lianyaodian values, Yijin values and special marks it sets exist in the room; the handlers do
 * not depend on it. Every method acts on the single JsRoom held in room and on the character from
 * room.mc(), fetched anew on each call. Book handlers go through the read helpers, which check
 * faction, sex, a story flag or skill 9 before calling room.qingjiao. Reward handlers drop the
 * item, roll or compute an amount, grant it and post a notification.
 */
package cyridex.gmud.exv2.expand2.ktscript

import androidx.annotation.Keep
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.js.JsRoom

@Keep
@Suppress("unused", "MemberVisibilityCanBePrivate")
object ItemScript {
    /**
     * Set once, when the object is first accessed, because Kotlin initializes an object's
     * properties on first use. Every method afterwards works through this same JsRoom instance.
     */
    val room: JsRoom = getRoom()

    /**
     * Only registers data and returns nothing. Calling it twice repeats every registration, and
     * how JsRoom treats repeated entries decides the result.
     */
    fun prepare() {
        // with(room) makes each unqualified call below a call on room.
        with(room) {
            // Each setRecipe call passes two input ids, a result id and a number that is always
            // 25, 50, 75 or 100 in this table. Swapped pairs are registered separately and often
            // with different results. For example, 258 then 146 gives 260, while 146 then 258
            // gives 8.
            setRecipe(258, 258, 585, 100)
            setRecipe(585, 585, 146, 100)
            setRecipe(146, 146, 86, 100)
            setRecipe(258, 146, 260, 100)
            setRecipe(146, 258, 8, 100)
            setRecipe(260, 260, 261, 100)
            setRecipe(261, 86, 10, 50)
            setRecipe(86, 261, 3, 100)
            setRecipe(8, 8, 9, 100)
            setRecipe(9, 9, 78, 50)
            setRecipe(147, 147, 163, 100)
            setRecipe(163, 163, 221, 100)
            setRecipe(163, 195, 259, 75)
            setRecipe(195, 163, 255, 100)
            setRecipe(221, 145, 259, 50)
            setRecipe(145, 221, 195, 75)
            setRecipe(194, 86, 147, 50)
            setRecipe(86, 194, 145, 50)
            setRecipe(1, 2, 5, 100)
            setRecipe(2, 1, 3, 50)
            setRecipe(3, 3, 159, 100)
            setRecipe(4, 7, 254, 100)
            setRecipe(7, 4, 256, 50)
            setRecipe(5, 5, 252, 75)
            setRecipe(156, 2, 7, 100)
            setRecipe(2, 156, 4, 100)
            setRecipe(9, 8, 230, 25)
            setRecipe(8, 9, 335, 50)
            setRecipe(10, 10, 147, 25)
            setRecipe(74, 74, 253, 50)
            setRecipe(78, 86, 230, 50)
            setRecipe(86, 78, 194, 50)
            setRecipe(145, 145, 195, 50)
            setRecipe(159, 78, 335, 100)
            setRecipe(78, 159, 163, 25)
            setRecipe(194, 194, 195, 25)
            setRecipe(195, 221, 230, 100)
            setRecipe(221, 195, 259, 75)
            setRecipe(230, 230, 255, 100)
            setRecipe(253, 252, 335, 100)
            setRecipe(252, 253, 163, 25)
            setRecipe(254, 256, 255, 50)
            setRecipe(256, 254, 147, 50)
            setRecipe(255, 335, 163, 100)
            setRecipe(335, 255, 259, 50)
            setRecipe(259, 259, 195, 100)
            setRecipe(6, 6, 156, 100)
            setRecipe(233, 233, 3, 75)
            setRecipe(11, 17, 23, 50)
            setRecipe(17, 11, 26, 75)
            setRecipe(12, 13, 34, 75)
            setRecipe(13, 12, 162, 75)
            setRecipe(14, 14, 365, 75)
            setRecipe(15, 302, 304, 50)
            setRecipe(302, 15, 153, 75)
            setRecipe(16, 21, 264, 50)
            setRecipe(21, 16, 27, 75)
            setRecipe(18, 72, 20, 50)
            setRecipe(72, 18, 14, 50)
            setRecipe(19, 19, 22, 25)
            setRecipe(72, 72, 19, 75)
            setRecipe(20, 139, 36, 25)
            setRecipe(139, 20, 38, 50)
            setRecipe(22, 161, 180, 50)
            setRecipe(161, 22, 364, 25)
            setRecipe(23, 24, 25, 75)
            setRecipe(24, 23, 138, 75)
            setRecipe(25, 25, 154, 50)
            setRecipe(26, 27, 31, 50)
            setRecipe(27, 26, 24, 25)
            setRecipe(28, 137, 150, 100)
            setRecipe(137, 28, 306, 75)
            setRecipe(29, 29, 28, 50)
            setRecipe(30, 14, 33, 25)
            setRecipe(14, 30, 302, 25)
            setRecipe(31, 31, 235, 50)
            setRecipe(32, 33, 363, 50)
            setRecipe(33, 32, 303, 25)
            setRecipe(34, 35, 141, 50)
            setRecipe(35, 34, 149, 75)
            setRecipe(36, 38, 37, 50)
            setRecipe(38, 36, 165, 75)
            setRecipe(37, 37, 184, 50)
            setRecipe(136, 136, 137, 50)
            setRecipe(138, 138, 361, 25)
            setRecipe(140, 141, 142, 50)
            setRecipe(141, 140, 372, 50)
            setRecipe(142, 143, 144, 25)
            setRecipe(143, 142, 152, 25)
            setRecipe(144, 144, 271, 50)
            setRecipe(148, 148, 179, 75)
            setRecipe(149, 149, 180, 75)
            setRecipe(150, 150, 264, 100)
            setRecipe(151, 152, 227, 50)
            setRecipe(152, 151, 184, 75)
            setRecipe(153, 154, 33, 75)
            setRecipe(154, 153, 296, 25)
            setRecipe(160, 362, 305, 100)
            setRecipe(362, 160, 360, 25)
            setRecipe(162, 162, 164, 50)
            setRecipe(164, 187, 239, 50)
            setRecipe(187, 164, 165, 50)
            setRecipe(165, 165, 15, 50)
            setRecipe(171, 172, 308, 25)
            setRecipe(172, 171, 301, 25)
            setRecipe(179, 179, 149, 75)
            setRecipe(180, 180, 307, 25)
            setRecipe(184, 185, 160, 50)
            setRecipe(185, 184, 409, 75)
            setRecipe(208, 208, 269, 50)
            setRecipe(227, 235, 266, 25)
            setRecipe(235, 227, 270, 25)
            setRecipe(229, 229, 343, 50)
            setRecipe(232, 239, 143, 25)
            setRecipe(239, 232, 151, 50)
            setRecipe(264, 264, 372, 100)
            setRecipe(266, 269, 346, 50)
            setRecipe(269, 266, 270, 75)
            setRecipe(269, 269, 271, 75)
            setRecipe(270, 270, 269, 75)
            setRecipe(270, 271, 348, 50)
            setRecipe(271, 270, 229, 75)
            setRecipe(296, 296, 208, 75)
            setRecipe(300, 366, 365, 50)
            setRecipe(366, 300, 301, 50)
            setRecipe(301, 301, 364, 50)
            setRecipe(303, 303, 229, 25)
            setRecipe(304, 360, 266, 50)
            setRecipe(360, 304, 347, 25)
            // Ids 305 to 308 form a descending chain at 100: two of 308 give 307, two of 307 give
            // 306, two of 306 give 305, and two of 305 give 304.
            setRecipe(305, 305, 304, 100)
            setRecipe(306, 306, 305, 100)
            setRecipe(307, 307, 306, 100)
            setRecipe(308, 308, 307, 100)
            // Ids 343 to 348 are paired only with each other in these six calls, each at 75, and
            // every result is again one of 343 to 348. For example, 347 with 348 gives 343.
            setRecipe(343, 344, 345, 75)
            setRecipe(344, 343, 348, 75)
            setRecipe(345, 346, 347, 75)
            setRecipe(346, 345, 344, 75)
            setRecipe(347, 348, 343, 75)
            setRecipe(348, 347, 345, 75)
            setRecipe(361, 361, 360, 50)
            setRecipe(363, 363, 361, 25)
            setRecipe(364, 364, 363, 50)
            setRecipe(365, 365, 364, 50)
            setRecipe(372, 372, 409, 100)
            setRecipe(409, 409, 373, 100)
            setRecipe(372, 409, 538, 75)
            setRecipe(409, 372, 537, 25)
            setRecipe(373, 538, 304, 100)
            setRecipe(538, 373, 537, 100)
            setRecipe(537, 537, 304, 100)
            // The next eight calls form two closed sets of four, 68 to 71 and 173/183/213/236, all
            // at 100. Each result is another member of the same set; for example, 70 with 71 gives
            // 68.
            setRecipe(68, 69, 70, 100)
            setRecipe(69, 68, 71, 100)
            setRecipe(70, 71, 68, 100)
            setRecipe(71, 70, 69, 100)
            setRecipe(173, 183, 213, 100)
            setRecipe(183, 173, 236, 100)
            setRecipe(213, 236, 173, 100)
            setRecipe(236, 213, 183, 100)
            setRecipe(356, 351, 346, 75)
            setRecipe(351, 356, 344, 75)
            setRecipe(351, 351, 352, 75)
            setRecipe(352, 352, 351, 75)
            setRecipe(353, 354, 355, 75)
            setRecipe(354, 353, 356, 75)
            setRecipe(355, 355, 353, 75)
            setRecipe(356, 356, 354, 75)
            setRecipe(238, 238, 288, 100)
            // 237 and 288 give 362 in either order, so this pair behaves the same both ways. The
            // same holds for 12 and 191, which both give 152.
            setRecipe(237, 288, 362, 100)
            setRecipe(288, 237, 362, 100)
            setRecipe(12, 191, 152, 50)
            setRecipe(191, 12, 152, 50)
            setRecipe(190, 190, 191, 25)
            setRecipe(189, 189, 190, 25)
            setRecipe(39, 115, 116, 50)
            setRecipe(115, 39, 243, 50)
            setRecipe(40, 42, 43, 75)
            setRecipe(42, 40, 44, 75)
            setRecipe(41, 46, 132, 50)
            setRecipe(46, 41, 128, 50)
            setRecipe(48, 49, 51, 50)
            setRecipe(49, 48, 57, 50)
            setRecipe(43, 43, 54, 100)
            setRecipe(44, 44, 67, 75)
            setRecipe(45, 47, 50, 75)
            setRecipe(47, 45, 52, 50)
            setRecipe(50, 55, 53, 75)
            setRecipe(55, 50, 118, 75)
            setRecipe(51, 54, 60, 25)
            setRecipe(54, 51, 66, 25)
            setRecipe(52, 53, 64, 75)
            setRecipe(53, 52, 182, 25)
            setRecipe(56, 56, 124, 50)
            setRecipe(57, 60, 133, 50)
            setRecipe(60, 57, 118, 50)
            setRecipe(58, 59, 61, 75)
            setRecipe(59, 58, 63, 50)
            setRecipe(61, 63, 67, 50)
            setRecipe(63, 61, 66, 25)
            setRecipe(62, 62, 115, 50)
            setRecipe(64, 64, 39, 75)
            setRecipe(65, 67, 66, 75)
            setRecipe(67, 65, 64, 50)
            setRecipe(66, 75, 119, 25)
            setRecipe(75, 66, 123, 50)
            setRecipe(72, 76, 73, 100)
            setRecipe(76, 72, 77, 50)
            setRecipe(73, 92, 72, 100)
            setRecipe(92, 73, 91, 100)
            setRecipe(77, 91, 92, 100)
            setRecipe(91, 77, 76, 100)
            setRecipe(112, 113, 117, 100)
            setRecipe(113, 112, 223, 50)
            setRecipe(114, 114, 133, 50)
            setRecipe(116, 267, 265, 50)
            setRecipe(267, 116, 225, 75)
            setRecipe(267, 267, 356, 50)
            setRecipe(117, 118, 119, 25)
            setRecipe(118, 117, 125, 25)
            setRecipe(119, 119, 120, 50)
            setRecipe(120, 125, 130, 75)
            setRecipe(125, 120, 170, 75)
            setRecipe(121, 122, 123, 50)
            setRecipe(122, 121, 128, 50)
            setRecipe(123, 123, 114, 50)
            setRecipe(124, 129, 39, 50)
            setRecipe(129, 124, 53, 75)
            setRecipe(126, 127, 128, 50)
            setRecipe(127, 126, 174, 25)
            setRecipe(128, 128, 129, 50)
            setRecipe(130, 226, 279, 25)
            setRecipe(226, 130, 219, 75)
            setRecipe(131, 132, 134, 50)
            setRecipe(132, 131, 135, 75)
            setRecipe(133, 135, 178, 25)
            setRecipe(135, 133, 176, 25)
            setRecipe(134, 134, 133, 75)
            setRecipe(157, 157, 242, 50)
            setRecipe(158, 158, 157, 50)
            setRecipe(166, 166, 167, 75)
            setRecipe(167, 168, 192, 75)
            setRecipe(168, 167, 211, 75)
            setRecipe(169, 170, 257, 25)
            setRecipe(170, 169, 241, 50)
            setRecipe(174, 174, 130, 50)
            setRecipe(176, 178, 281, 50)
            setRecipe(178, 176, 280, 50)
            setRecipe(182, 182, 62, 75)
            setRecipe(186, 186, 222, 75)
            setRecipe(192, 192, 223, 75)
            // Ids 193, 220, 202 and 203 chain at 100: two of 193 give 220, two of 220 give 202,
            // two of 202 give 203, and two of 203 give 204.
            setRecipe(193, 193, 220, 100)
            setRecipe(220, 220, 202, 100)
            setRecipe(202, 202, 203, 100)
            setRecipe(203, 203, 204, 100)
            setRecipe(203, 204, 205, 100)
            setRecipe(204, 204, 206, 100)
            setRecipe(204, 205, 207, 100)
            setRecipe(205, 204, 207, 100)
            setRecipe(206, 207, 224, 50)
            setRecipe(207, 206, 224, 50)
            setRecipe(209, 209, 352, 50)
            setRecipe(209, 265, 351, 50)
            setRecipe(265, 209, 282, 75)
            setRecipe(265, 265, 209, 75)
            setRecipe(211, 211, 186, 50)
            // 40 paired with 214 or 215 gives the same results as 40 paired with 42: 43 when 40
            // comes first, and 44 when it comes second.
            setRecipe(40, 214, 43, 75)
            setRecipe(214, 40, 44, 75)
            setRecipe(40, 215, 43, 75)
            setRecipe(215, 40, 44, 75)
            setRecipe(217, 217, 257, 50)
            setRecipe(218, 219, 217, 50)
            setRecipe(219, 218, 244, 25)
            setRecipe(222, 262, 211, 75)
            setRecipe(262, 222, 241, 25)
            setRecipe(223, 223, 234, 50)
            setRecipe(224, 225, 116, 50)
            setRecipe(225, 224, 115, 75)
            setRecipe(234, 234, 39, 50)
            setRecipe(241, 241, 242, 50)
            setRecipe(242, 242, 243, 50)
            setRecipe(243, 244, 209, 50)
            setRecipe(244, 243, 257, 75)
            setRecipe(257, 257, 267, 25)
            setRecipe(279, 282, 353, 50)
            setRecipe(282, 279, 355, 50)
            setRecipe(280, 281, 265, 75)
            setRecipe(281, 280, 354, 50)
            // setLianyaodian takes an id and an integer, and no id repeats in this block. The
            // values range from 20 to 1500, apart from 188 and 532, which are passed -2. Several
            // ids match the recipe chain at the top, where two of each give the next: 258 (100),
            // 585 (150), 146 (250) and 86 (500).
            setLianyaodian(6, 20)
            setLianyaodian(156, 25)
            setLianyaodian(7, 30)
            setLianyaodian(2, 40)
            setLianyaodian(1, 50)
            setLianyaodian(4, 55)
            setLianyaodian(233, 60)
            setLianyaodian(5, 65)
            setLianyaodian(74, 70)
            setLianyaodian(254, 75)
            setLianyaodian(3, 90)
            setLianyaodian(253, 90)
            setLianyaodian(258, 100)
            setLianyaodian(256, 100)
            setLianyaodian(159, 120)
            setLianyaodian(260, 150)
            setLianyaodian(194, 150)
            setLianyaodian(10, 150)
            setLianyaodian(252, 150)
            setLianyaodian(255, 150)
            setLianyaodian(335, 150)
            setLianyaodian(8, 250)
            setLianyaodian(585, 150)
            setLianyaodian(146, 250)
            setLianyaodian(261, 250)
            setLianyaodian(9, 300)
            setLianyaodian(145, 300)
            setLianyaodian(78, 300)
            setLianyaodian(221, 450)
            setLianyaodian(86, 500)
            setLianyaodian(147, 750)
            setLianyaodian(230, 750)
            setLianyaodian(163, 1000)
            setLianyaodian(259, 1250)
            setLianyaodian(195, 1500)
            setLianyaodian(188, -2)
            setLianyaodian(532, -2)
            // setYijin takes an id and a fraction. Every value here lies between 0.25 and 0.5
            // inclusive, and no id repeats.
            setYijin(86, 0.25)
            setYijin(32, 0.5)
            setYijin(36, 0.35)
            setYijin(14, 0.3)
            setYijin(26, 0.3)
            setYijin(20, 0.5)
            setYijin(25, 0.25)
            setYijin(51, 0.45)
            setYijin(60, 0.5)
            setYijin(66, 0.45)
            setYijin(78, 0.35)
            setYijin(91, 0.35)
            setYijin(103, 0.25)
            setYijin(112, 0.5)
            setYijin(127, 0.25)
            setYijin(135, 0.4)
            setYijin(136, 0.45)
            setYijin(148, 0.4)
            setYijin(151, 0.3)
            setYijin(169, 0.45)
            setYijin(160, 0.5)
            setYijin(161, 0.5)
            setYijin(162, 0.5)
            // markSpecialNPC takes only an id. The ids below are listed in ascending order without
            // repeats.
            markSpecialNPC(27)
            markSpecialNPC(47)
            markSpecialNPC(58)
            markSpecialNPC(80)
            markSpecialNPC(94)
            markSpecialNPC(101)
            markSpecialNPC(110)
            markSpecialNPC(181)
            markSpecialNPC(182)
            markSpecialNPC(191)
            markSpecialNPC(216)
            markSpecialNPC(234)
            markSpecialNPC(249)
            markSpecialNPC(330)
            markSpecialNPC(337)
            markSpecialNPC(354)
            markSpecialNPC(369)
            markSpecialNPC(374)
            markSpecialNPC(387)
            markSpecialNPC(390)
            markSpecialNPC(402)
            markSpecialNPC(420)
            markSpecialNPC(422)
            markSpecialNPC(423)
            markSpecialNPC(431)
            markSpecialNPC(453)
            markSpecialNPC(454)
            markSpecialNPC(464)
            markSpecialNPC(467)
            markSpecialNPC(468)
            markSpecialNPC(489)
            markSpecialNPC(492)
            markSpecialNPC(503)
            markSpecialNPC(520)
            markSpecialNPC(542)
            markSpecialNPC(543)
            // markSpecialItem ids are also ascending. Several have handlers below named after
            // them, such as 81, 231, 287, 290, 292, 310, 371, 380, 381, 405 and 539 onward.
            // Handlers also exist here for unmarked ids such as 68 and 193.
            markSpecialItem(79)
            markSpecialItem(80)
            markSpecialItem(81)
            markSpecialItem(87)
            markSpecialItem(99)
            markSpecialItem(110)
            markSpecialItem(177)
            markSpecialItem(210)
            markSpecialItem(216)
            markSpecialItem(228)
            markSpecialItem(231)
            markSpecialItem(263)
            markSpecialItem(268)
            markSpecialItem(272)
            markSpecialItem(273)
            markSpecialItem(274)
            markSpecialItem(275)
            markSpecialItem(276)
            markSpecialItem(277)
            markSpecialItem(278)
            markSpecialItem(283)
            markSpecialItem(284)
            markSpecialItem(285)
            markSpecialItem(286)
            markSpecialItem(287)
            markSpecialItem(289)
            markSpecialItem(290)
            markSpecialItem(291)
            markSpecialItem(292)
            markSpecialItem(293)
            markSpecialItem(294)
            markSpecialItem(295)
            markSpecialItem(297)
            markSpecialItem(298)
            markSpecialItem(299)
            markSpecialItem(310)
            markSpecialItem(322)
            markSpecialItem(323)
            markSpecialItem(326)
            markSpecialItem(327)
            markSpecialItem(330)
            markSpecialItem(331)
            markSpecialItem(332)
            markSpecialItem(334)
            markSpecialItem(336)
            markSpecialItem(337)
            markSpecialItem(338)
            markSpecialItem(349)
            markSpecialItem(350)
            markSpecialItem(357)
            markSpecialItem(358)
            markSpecialItem(367)
            markSpecialItem(368)
            markSpecialItem(369)
            markSpecialItem(370)
            markSpecialItem(371)
            markSpecialItem(379)
            markSpecialItem(380)
            markSpecialItem(381)
            markSpecialItem(405)
            markSpecialItem(407)
            markSpecialItem(408)
            markSpecialItem(410)
            markSpecialItem(411)
            markSpecialItem(412)
            markSpecialItem(413)
            markSpecialItem(414)
            markSpecialItem(415)
            markSpecialItem(416)
            markSpecialItem(417)
            markSpecialItem(418)
            markSpecialItem(419)
            markSpecialItem(420)
            markSpecialItem(421)
            markSpecialItem(422)
            markSpecialItem(423)
            markSpecialItem(424)
            markSpecialItem(425)
            markSpecialItem(426)
            markSpecialItem(427)
            markSpecialItem(428)
            markSpecialItem(429)
            markSpecialItem(430)
            markSpecialItem(533)
            markSpecialItem(534)
            markSpecialItem(535)
            markSpecialItem(539)
            markSpecialItem(540)
            markSpecialItem(541)
            markSpecialItem(542)
            markSpecialItem(543)
            markSpecialItem(544)
            markSpecialItem(545)
            markSpecialItem(547)
            markSpecialItem(548)
            markSpecialItem(549)
            markSpecialItem(550)
            markSpecialItem(551)
            markSpecialItem(552)
            markSpecialItem(553)
            markSpecialItem(554)
            markSpecialItem(555)
            markSpecialItem(556)
            markSpecialItem(557)
            markSpecialItem(558)
            markSpecialItem(559)
            markSpecialItem(560)
            markSpecialItem(561)
            markSpecialItem(562)
        }
    }

    // Random money: 80% -> 2, 15% -> 10000, 3% -> 50000, 2% -> 100000
    fun s193(item: Item) {
        // Fetched once so the drop and the payout go to the same character.
        val mc = room.mc()
        // The drop comes before the roll and is unconditional, so every use calls drop whatever
        // amount follows.
        mc.drop(item)
        // Band edges are checked in order. For example, v = 96.3 is past 95 but under 98, so it
        // gives 50000. Any v of 98.0 or more gives 100000.
        val v = Math.random() * 100 // [0,100)
        val amount = when {
            v < 80 -> 2
            v < 95 -> 10000
            v < 98 -> 50000
            else -> 100000
        }
        mc.earnMoney(amount, 0)
        // The message embeds amount, so the text always matches the sum passed to earnMoney.
        room.putNotification("你获得了${amount}金钱")
    }

    /**
     * Shared experience grant used by s194, s195 and s309. It only forwards to earnExp and posts
     * no message, so each caller writes its own.
     */
    fun ShuiJingYan(jingyan: Int) {
        room.mc().earnExp(jingyan)
    }

    fun s194(item: Item) {
        room.mc().drop(item)
        // The 5000 here and the 5000 in the message are separate literals. Change both together,
        // or the message will report a different amount from the one granted.
        ShuiJingYan(5000)
        room.putNotification("你获得了${5000}经验")
    }

    fun s195(item: Item) {
        room.mc().drop(item)
        // Same pairing as in s194, here with 50000 in both places.
        ShuiJingYan(50000)
        room.putNotification("你获得了${50000}经验")
    }

    // One of potential, experience or money, scaled by the character's level
    fun s309(item: Item) {
        // Fetched once so the drop, the level read and the reward all use the same character.
        val mc = room.mc()
        mc.drop(item)
        // pjLvl is read after the drop. Every branch scales linearly with it, so a level 0
        // character gets 0 of whichever reward is rolled.
        val lvl = mc.pjLvl
        val v = Math.random() * 100
        // Three bands: below 33, 33 up to 66, and 66 up to 100, which is 33%, 33% and 34%. For
        // pjLvl 12 the branches give addPot 240, ShuiJingYan 2400, or earnMoney 24000.
        when {
            v < 33 -> {
                val p = lvl * 20
                mc.addPot(p, 0)
                room.putNotification("你获得了${p}潜能")
            }
            v < 66 -> {
                val e = lvl * 200
                ShuiJingYan(e)
                room.putNotification("你获得了${e}经验")
            }
            else -> {
                val m = lvl * 2000
                mc.earnMoney(m, 0)
                room.putNotification("你获得了${m}金钱")
            }
        }
    }

    // 技能书帮助函数
    fun read(npc: Int, s: String) {
        // This helper serves the faction 7 books: s68 to s71, and s81 after its prompts.
        val mc = room.mc()
        // A character with faction 0 is put into faction 7 before any check, so reading enlists
        // them. The new faction stays even if the skill 9 check below then refuses.
        if (mc.faction == 0) mc.faction = 7
        // Any other nonzero faction gets the refusal line, and qingjiao is not reached.
        if (mc.faction != 7) {
            room.putTalking("还是先学好本门功夫吧！")
            return
        }
        // Skill 9 must be above zero; a value of 0 or below gets its own refusal line. The faction
        // check always comes first.
        if (mc.getSkill(9) <= 0) {
            room.putTalking("你还是个文盲！")
            return
        }
        // Reached only when both checks pass. Nothing in this helper drops the item.
        room.qingjiao(npc, s)
    }

    /**
     * Same flow as read, but it assigns and requires faction 15. Used by s380 and s381.
     */
    fun read2(npc: Int, s: String) {
        val mc = room.mc()
        if (mc.faction == 0) mc.faction = 15
        if (mc.faction != 15) {
            room.putTalking("还是先学好本门功夫吧！")
            return
        }
        if (mc.getSkill(9) <= 0) {
            room.putTalking("你还是个文盲！")
            return
        }
        room.qingjiao(npc, s)
    }

    /**
     * Same flow as read, but it assigns and requires faction 16. Used by s405.
     */
    fun read3(npc: Int, s: String) {
        val mc = room.mc()
        if (mc.faction == 0) mc.faction = 16
        if (mc.faction != 16) {
            room.putTalking("还是先学好本门功夫吧！")
            return
        }
        if (mc.getSkill(9) <= 0) {
            room.putTalking("你还是个文盲！")
            return
        }
        room.qingjiao(npc, s)
    }

    // Joins faction 19 only from a completely fresh character in the required setup
    fun s539(item: Item) {
        val mc = room.mc()
        // Drops one unit of id 539 by id, not the passed item, and does so before any check, so
        // drop runs on every use.
        mc.drop(539, 1)
        // The flag is written unconditionally, so it is set whether or not the faction change
        // below happens.
        room.data.others["宝典剧情"] = "true"
        // All conditions must hold at once: syuume 5, game_difficulty 3, faction 0, str, agi, wxg
        // and bon each exactly 10, and potential, exp and pjLvl all 0. The equips check depends on
        // sex: 0 needs 89, 1 needs 90, 2 needs 88. Any other sex value fails.
        if (room.data.syuume == 5 &&
            room.data.game_difficulty == 3 &&
            mc.faction == 0 &&
            mc.str == 10 && mc.agi == 10 && mc.wxg == 10 && mc.bon == 10 &&
            mc.potential == 0 && mc.exp == 0 && mc.pjLvl == 0 &&
            (
                (mc.sex == 0 && mc.equips(89)) ||
                    (mc.sex == 1 && mc.equips(90)) ||
                    (mc.sex == 2 && mc.equips(88))
                )
        ) {
            // Faction 19 is the faction that read4 to read7 require. Because the condition
            // demanded exactly 10 for each stat, the four stats always end at 5 each.
            mc.faction = 19
            mc.str -= 5
            mc.agi -= 5
            mc.wxg -= 5
            mc.bon -= 5
            room.putTalking("你被书中的事迹深深触动了，于是不顾身体的负担强行苦练，终于小有收获！")
        } else {
            room.putTalking("你将书阅览了一遍。")
        }
    }

    fun read4(npc: Int, s: String) {
        val mc = room.mc()
        // read4 serves s540 to s544 and s547. Unlike read, it never assigns a faction; the
        // character must already be in faction 19.
        if (mc.faction != 19) {
            room.putTalking("你看不懂书上的内容！")
            return
        }
        // The key must map to a non-null value in others. Any such value passes; the code checks
        // only for null.
        if (room.data.others["镜花机关"] == null) {
            room.putTalking("你看不懂书上的内容！")
            return
        }
        // The skill check comes last. A character outside faction 19, or without the flag, sees
        // the "cannot understand" line before any illiteracy message.
        if (mc.getSkill(9) <= 0) {
            room.putTalking("你还是个文盲！")
            return
        }
        room.qingjiao(npc, s)
    }

    /**
     * read5 uses the same faction 19 gate as read4 but requires sex 0 instead of the flag. It
     * serves s548, s549, s551 and s552.
     */
    fun read5(npc: Int, s: String) {
        val mc = room.mc()
        if (mc.faction != 19) {
            room.putTalking("你看不懂书上的内容！")
            return
        }
        if (mc.sex != 0) {
            room.putTalking("你看不懂书上的内容！")
            return
        }
        if (mc.getSkill(9) <= 0) {
            room.putTalking("你还是个文盲！")
            return
        }
        room.qingjiao(npc, s)
    }

    /**
     * read6 uses the same faction 19 gate but requires sex 1. It serves s553, s554, s558 and s559.
     */
    fun read6(npc: Int, s: String) {
        val mc = room.mc()
        if (mc.faction != 19) {
            room.putTalking("你看不懂书上的内容！")
            return
        }
        if (mc.sex != 1) {
            room.putTalking("你看不懂书上的内容！")
            return
        }
        if (mc.getSkill(9) <= 0) {
            room.putTalking("你还是个文盲！")
            return
        }
        room.qingjiao(npc, s)
    }

    /**
     * read7 requires only faction 19 and skill 9 above zero, with no flag or sex check. Used by
     * s545.
     */
    fun read7(npc: Int, s: String) {
        val mc = room.mc()
        if (mc.faction != 19) {
            room.putTalking("你看不懂书上的内容！")
            return
        }
        if (mc.getSkill(9) <= 0) {
            room.putTalking("你还是个文盲！")
            return
        }
        room.qingjiao(npc, s)
    }

    /**
     * The handlers from here to s559 differ only in the npc id and message they pass. The helper
     * each one calls decides which checks apply. The item parameter is not used.
     */
    fun s540(item: Item) {
        read4(521, "你正在阅读镜花秘籍。")
    }

    fun s541(item: Item) {
        read4(522, "你正在阅读蛛毒秘典。")
    }

    fun s542(item: Item) {
        read4(523, "你正在阅读倚天纸页。")
    }

    fun s543(item: Item) {
        read4(524, "你正在阅读屠龙纸页。")
    }

    fun s544(item: Item) {
        read4(525, "你正在阅读轮回绘卷。")
    }

    fun s545(item: Item) {
        read7(526, "你正在阅读手卷。")
    }

    fun s547(item: Item) {
        read4(528, "你正在阅读参合秘籍。")
    }

    fun s548(item: Item) {
        read5(530, "你正在阅读玄冥拳谱。")
    }

    fun s549(item: Item) {
        read5(531, "你正在阅读夺命剑谱。")
    }

    fun s551(item: Item) {
        read5(533, "你正在阅读穴道百解。")
    }

    fun s552(item: Item) {
        read5(535, "你正在阅读无影卷轴。")
    }

    fun s553(item: Item) {
        read6(536, "你正在阅读翠玉手绢。")
    }

    fun s554(item: Item) {
        read6(537, "你正在阅读龙潭书卷。")
    }

    fun s558(item: Item) {
        read6(541, "你正在阅读素心秘籍。")
    }

    fun s559(item: Item) {
        read6(544, "你正在阅读五毒秘传。")
    }

    /**
     * s68 to s71 go through read, so using any of them puts a faction 0 character into faction 7.
     */
    fun s68(item: Item) {
        read(141, "你正在阅读拳经。")
    }

    fun s69(item: Item) {
        read(142, "你正在阅读焦黄纸页。")
    }

    fun s70(item: Item) {
        read(143, "你正在阅读惊天刀谱。")
    }

    fun s71(item: Item) {
        read(144, "你正在阅读手抄本。")
    }

    /**
     * Goes through read2, so a faction 0 character joins faction 15.
     */
    fun s380(item: Item) {
        read2(484, "你正在阅读紫霞秘籍。")
    }

    /**
     * Goes through read3, so a faction 0 character joins faction 16.
     */
    fun s405(item: Item) {
        read3(488, "你正在阅读七伤秘籍。")
    }

    // Male readers must confirm twice and become sex 2 before reading; characters with a master refuse
    fun s81(item: Item) {
        val mc = room.mc()
        // Only sex 0 and sex 2 do anything. Any other value returns without a message.
        if (mc.sex == 0) {
            // A masterid above -1 blocks the change and shows a refusal line.
            if (mc.masterid > -1) {
                room.putTalking("你想起了师父的教诲，放弃了自宫的念头。")
            } else {
                // putLinear drives this lambda with a step number n. The 1 and 2 passed to
                // putYesNo match the next branches of this when, and -1 is passed as the other
                // choice. The lambda returns 3 for every step.
                room.putLinear { n ->
                    when (n) {
                        0 -> room.putYesNo("真的要修炼吗？", 1, -1)
                        1 -> room.putYesNo("不后悔吗？", 2, -1)
                        2 -> {
                            // sex is set before read runs, so it stays 2 even if read then refuses
                            // for faction or skill 9.
                            mc.sex = 2
                            read(145, "你正在阅读菜花宝典。")
                        }
                    }
                    3
                }
            }
        } else if (mc.sex == 2) {
            // Sex 2 characters skip both the master check and the prompts.
            read(145, "你正在阅读菜花宝典。")
        }
    }

    // Male readers must confirm twice and become sex 2 before reading
    fun s381(item: Item) {
        val mc = room.mc()
        if (mc.sex == 0) {
            // Same two-prompt sequence as s81, but without the masterid check. It ends in read2,
            // so the faction involved is 15 rather than 7.
            room.putLinear { n ->
                when (n) {
                    0 -> room.putYesNo("真的要修炼吗？", 1, -1)
                    1 -> room.putYesNo("不后悔吗？", 2, -1)
                    2 -> {
                        // Set before read2, so a later faction or skill refusal leaves sex at 2.
                        mc.sex = 2
                        read2(485, "你正在阅读辟邪剑谱。")
                    }
                }
                3
            }
        } else if (mc.sex == 2) {
            read2(485, "你正在阅读辟邪剑谱。")
        }
    }

    fun s82(item: Item) {
        // This handler and the plain qingjiao handlers below call qingjiao directly, with no
        // faction, sex or skill check, unlike those that go through the read helpers.
        room.qingjiao(146, "你翻开秘籍看了起来。")
    }

    fun s83(item: Item) {
        room.qingjiao(147, "你翻开秘籍看了起来。")
    }

    fun s84(item: Item) {
        room.qingjiao(148, "你翻开秘籍看了起来。")
    }

    fun s173(item: Item) {
        room.qingjiao(178, "你翻开秘籍看了起来。")
    }

    fun s183(item: Item) {
        room.qingjiao(203, "你翻开秘籍看了起来。")
    }

    fun s213(item: Item) {
        room.qingjiao(224, "你把技能学习器30放在脑门上。")
    }

    fun s236(item: Item) {
        room.qingjiao(233, "你翻开秘籍看了起来。")
    }

    fun s310(item: Item) {
        room.qingjiao(368, "你翻开秘籍看了起来。")
    }

    fun s231(item: Item) {
        // Only shows a line of talk; nothing is dropped and no stat changes.
        room.putTalking("你打开了纸条，上面写着一行模糊的字：穿越的秘***在***")
    }

    fun s287(item: Item) {
        room.qingjiao(303, "你翻开秘籍看了起来。")
    }

    fun s371(item: Item) {
        room.qingjiao(463, "你把兄弟螺放在耳边。")
    }

    fun s290(item: Item) {
        val mc = room.mc()
        // Each use drops the item and adds 10 to lookingplus, with no upper limit in this code;
        // for example, 30 becomes 40.
        mc.drop(item)
        mc.lookingplus = mc.lookingplus + 10
    }

    fun s292(item: Item) {
        val mc = room.mc()
        // Same pattern for luckness: drop, then add 10 on every use, with no limit in this code.
        mc.drop(item)
        mc.luckness = mc.luckness + 10
    }
}
