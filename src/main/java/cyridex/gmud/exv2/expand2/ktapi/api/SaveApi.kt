/*
 * Declares the save-related remote endpoints as KtApi values, each pairing a request path with its
 * parameter class and response class, and defines the payload classes right beside them. Most
 * parameter classes extend KtApiBase.BaseParamDto, while CreateCharParamDto is a plain
 * Serializable. Every response class is Serializable or KtApiBase.NothingDto.
 */
package cyridex.gmud.exv2.expand2.ktapi.api

import java.io.Serializable

import cyridex.gmud.exv2.expand2.ktapi.KtApi
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase

object SaveApi {

    val uploadSave = KtApi("/save/upload", UploadSaveParamDto::class, UploadSaveRespDto::class)

    class UploadSaveParamDto(
        val saveVer: Int,
        val rawJson: String
    ) : KtApiBase.BaseParamDto()

    class UploadSaveRespDto(val saveId: Int) : Serializable

    val downloadSave = KtApi("/save/download", DownloadSaveParamDto::class, DownloadSaveRespDto::class)

    /**
     * saveId defaults to -1, so a caller can build this with only downloadUUID.
     */
    class DownloadSaveParamDto(
        val saveId: Int = -1,
        val downloadUUID: String
    ) : KtApiBase.BaseParamDto()
    class DownloadSaveRespDto(
        val ver: Int,
        val json: String
    ) : Serializable

    /**
     * Takes the bare BaseParamDto because the list request carries no extra fields.
     */
    val listSave = KtApi("/save/list", KtApiBase.BaseParamDto::class, ListSaveRespDto::class)

    class SaveListItem(
        val name: String,
        val saveId: Int,
        val uuid: String
    ) : Serializable
    class ListSaveRespDto(
        val list: List<SaveListItem>
    ) : Serializable

    val deleteSave = KtApi("/save/delete", DeleteSaveParamDto::class, KtApiBase.NothingDto::class)

    class DeleteSaveParamDto(val saveId: Int = -1) : KtApiBase.BaseParamDto()

    val createChar = KtApi("/save/createChar", CreateCharParamDto::class, CreateCharResultDto::class)

    /**
     * The createTime default is read from the clock each time an instance is built without it.
     * createVersion defaults to a fixed integer.
     */
    class CreateCharParamDto(
        val createTime: Long = System.currentTimeMillis(),
        val createVersion: Int = 2021010402
    ) : Serializable

    class CreateCharResultDto(
        val uuid: String,
        val sign: String
    ) : Serializable

    val claimChenghao = KtApi("/save/claimChenghao", KtApiBase.BaseParamDto::class, ClaimChenghaoResultDto::class)

    class ClaimChenghaoResultDto(val chenghao: ArrayList<Int>) : Serializable
}
