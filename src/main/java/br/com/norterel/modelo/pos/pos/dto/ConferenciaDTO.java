/*
 * Carries the data for a conference request: a list of attendances, each a ModeloDTO, and the
 * printer to use. Instances come either from the constructors and setters or from the nested
 * builder, whose build passes its two current references into a new DTO.
 */
package br.com.norterel.modelo.pos.pos.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.List;

public class ConferenciaDTO {

    private List<ModeloDTO> atendimentos;
    private ModeloDTO impressora;

    public static ConferenciaDTOBuilder builder() {
        return new ConferenciaDTOBuilder();
    }

    public List<ModeloDTO> getAtendimentos() {
        return this.atendimentos;
    }

    public ModeloDTO getImpressora() {
        return this.impressora;
    }

    public void setAtendimentos(List<ModeloDTO> atendimentos) {
        this.atendimentos = atendimentos;
    }

    public void setImpressora(ModeloDTO impressora) {
        this.impressora = impressora;
    }

    public ConferenciaDTO() {}

    public ConferenciaDTO(final List<ModeloDTO> atendimentos, final ModeloDTO impressora) {
        this.atendimentos = atendimentos;
        this.impressora = impressora;
    }

    /**
     * Fluent builder reached through ConferenciaDTO.builder(), since its constructor is
     * package-private. The same builder may call build repeatedly, and every DTO it produces
     * shares the same list object rather than a copy.
     */
    public static class ConferenciaDTOBuilder {
        private List<ModeloDTO> atendimentos;
        private ModeloDTO impressora;

        ConferenciaDTOBuilder() {
        }

        public ConferenciaDTOBuilder atendimentos(List<ModeloDTO> atendimentos) {
            this.atendimentos = atendimentos;
            return this;
        }

        public ConferenciaDTOBuilder impressora(ModeloDTO impressora) {
            this.impressora = impressora;
            return this;
        }

        public ConferenciaDTO build() {
            return new ConferenciaDTO(this.atendimentos, this.impressora);
        }

        @Override
        public String toString() {
            return "ConferenciaDTO.ConferenciaDTOBuilder(atendimentos=" + this.atendimentos + ", impressora=" + this.impressora + ")";
        }
    }
}
